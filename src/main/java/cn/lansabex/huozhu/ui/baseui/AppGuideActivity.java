/*
 * Shows a full-screen, non-looping three-page guide in a ConvenientBanner, where GuidePageHolder
 * builds each page from R.layout.view_guide and loads one image resource into it. The back key is
 * swallowed, so the only way out is the start button that appears on the last page. Pressing it
 * saves "guide_showed" as true, returns RESULT_OK to the caller and finishes the activity. The
 * holder relies on the Context it receives being the hosting Activity.
 */
package cn.lansabex.huozhu.ui.baseui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.lansabex.core.utils.ImageLoader;
import cn.lansabex.core.utils.DisplayUtils;
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.huozhu.R;

import com.bigkoo.convenientbanner.ConvenientBanner;

import java.util.ArrayList;
import java.util.List;

public class AppGuideActivity extends AppCompatActivity implements com.bigkoo.convenientbanner.listener.OnItemClickListener {

  private List<Integer> guidePics;
  private ConvenientBanner banner;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Hides the status bar before setContentView, so the guide images fill the whole screen.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.core_app_guide_activity);
    banner = (ConvenientBanner) findViewById(R.id.convenientBanner);
    // With looping off, swiping stops at the first and last pages instead of wrapping from page 3
    // back to page 1.
    banner.setCanLoop(false);
    banner.setcurrentitem(0);
    banner.setPointViewVisible(false);
    // The order of this list sets the page order, and UpdateUI's position check assumes the start
    // page is index 2, the third entry.
    guidePics = new ArrayList<>();
    guidePics.add(R.mipmap.pic_guide_1);
    guidePics.add(R.mipmap.pic_guide_2);
    guidePics.add(R.mipmap.pic_guide_3);

    // setPages asks createHolder for one GuidePageHolder per page and binds the guidePics entries
    // in order. The chained calls turn the dot indicator back on with white and black dots, centre
    // it, and route item taps to onItemClick.
    banner.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() {
      @Override public Object createHolder() {
        return new GuidePageHolder();
      }
    }, guidePics)
        .setPointViewVisible(true).setPageIndicator(new int[] { R.drawable.ic_dot_white, R.drawable.ic_dot_black })
        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
        .setOnItemClickListener(this).setManualPageable(true);

    // The cast holds only because loPageTurningPoint sits in a RelativeLayout inside the banner.
    // Its params object is edited in place, lifting the dots 30 dp off the bottom edge.
    RelativeLayout.LayoutParams param =
        (RelativeLayout.LayoutParams) banner.findViewById(R.id.loPageTurningPoint).getLayoutParams();
    param.setMargins(0, 0, 0, DisplayUtils.dpToPx(this, 30));
    banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override public void onPageSelected(int position) {

      }

      @Override public void onPageScrollStateChanged(int state) {

      }
    });
  }

  @Override public void onItemClick(int position) {

  }

  /**
   * Returning true for BACK consumes it, so the user cannot leave without the start button; other
   * keys get the default handling.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * As a static class it holds no reference to the activity and gets a Context only through
   * createView and UpdateUI.
   */
  public static class GuidePageHolder implements com.bigkoo.convenientbanner.holder.Holder<Integer> {
    private ImageView guideImage;
    private Button startButton;

    @Override public View createView(final Context context) {

      // The view is inflated with a null parent. guideImage and startButton are cached here for
      // UpdateUI, so createView must run before UpdateUI.
      View itemView = View.inflate(context, R.layout.view_guide, null);

      guideImage = (ImageView) itemView.findViewById(R.id.imageView);
      guideImage.setScaleType(ImageView.ScaleType.FIT_XY);
      startButton = (Button) itemView.findViewById(R.id.btn);

      return itemView;
    }

    @Override public void UpdateUI(final Context context, int position, final Integer data) {
      ImageLoader.loadImage(context, data, guideImage);

      // Only the last of the three pages shows the button: positions 0 and 1 get GONE and position
      // 2 gets VISIBLE. Setting visibility in both branches keeps it right whichever page the
      // holder shows.
      if (position == 2) {
        startButton.setVisibility(View.VISIBLE);
      } else {
        startButton.setVisibility(View.GONE);
      }

      startButton.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // The flag is written before finishing, and setResult has to come before finish for the
          // caller to receive RESULT_OK.
          SpUtils.put(context, "guide_showed", true);
          ((Activity) context).setResult(RESULT_OK);
          ((Activity) context).finish();
        }
      });
    }
  }
}

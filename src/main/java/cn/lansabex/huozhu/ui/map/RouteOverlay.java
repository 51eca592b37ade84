/*
 * Turns one DrivingRouteLine, given through setData, into map overlay options: a send marker, a
 * terminal marker and one route polyline. Traffic data on the steps switches the polyline to a
 * textured line. Icons, line colour and end addresses come from overridable hooks that return null
 * or 0 here, so defaults apply unless a subclass overrides them. Polyline clicks toggle focus on
 * the route line among the overlays kept in the inherited mOverlayList.
 */
package cn.lansabex.huozhu.ui.map;

import android.graphics.Color;
import android.os.Bundle;

import cn.lansabex.huozhu.model.OrderDetailModel;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

public class RouteOverlay extends BaseOverlay {

	/**
	 * 构造函数
	 *
	 * @param baiduMap 引用的 BaiduMap 对象
	 */
	public RouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	// 数据
	private DrivingRouteLine mRouteLine = null;


	/**
	 * The send marker reads the first element of this list, so a subclass that returns a send
	 * marker must also return a non-empty list.
	 */
	protected List<OrderDetailModel.RouteBean> getEndAddress() {
		return null;
	}

	/**
	 * 获取路线数据
	 *
	 * @return 路线数据
	 */
	public DrivingRouteLine getRouteLine() {
		return mRouteLine;
	}

	@Override
	public final List<OverlayOptions> getOverlayOptions() {
		// Without route data this returns null rather than an empty list.
		if (mRouteLine == null) {
			return null;
		}
		List<OverlayOptions> overlayList = new ArrayList<>();


		if (mRouteLine.getAllStep() != null && mRouteLine.getAllStep().size() > 0) {
		}

		// 添加发货点标记
		if (getSendMarker() != null) {
			overlayList.add(new MarkerOptions()
					.position(getEndAddress().get(0).getLatlng())
					.icon(getSendMarker()));
		}

		// 添加终点
		if (mRouteLine.getTerminal() != null) {
			// The terminal marker carries this Bundle as extra info under "info" and "address".
			// Its zIndex of 10 keeps it above the route line at zIndex 0.
			Bundle bundle = new Bundle();
			bundle.putSerializable("info", 0);
			bundle.putSerializable("address", "address");
			overlayList.add(new MarkerOptions()
					.position(mRouteLine.getTerminal().getLocation())
					.icon(getTerminalMarker() != null ?
							getTerminalMarker()

							: BitmapDescriptorFactory.fromAssetWithDpi("SDK_Default_Icon_End.png"))
					.extraInfo(bundle)
					.zIndex(10));

		}


		// 轨迹图层
		if (mRouteLine.getAllStep() != null && mRouteLine.getAllStep().size() > 0) {
			// 路段
			List<DrivingRouteLine.DrivingStep> steps = mRouteLine.getAllStep();
			int stepSize = steps.size();
			// 基础线路点
			List<LatLng> linePointArr = new ArrayList<>();
			// 路况纹理索引
			ArrayList<Integer> textureIndexes = new ArrayList<>();
			int indexCount = 0;
			// For example, steps with 3 and 4 waypoints: the first adds 2 points, because its last
			// point repeats the next step's first, and the last adds all 4, giving 6 points in
			// total.
			for (int i = 0; i < stepSize; i++) {
				// 取消线路间的节点交集
				if (i == stepSize - 1) {
					// 最后一个step，全部加入
					linePointArr.addAll(steps.get(i).getWayPoints());
				} else {
					// 中间的step去掉最后一个点
					linePointArr.addAll(steps.get(i).getWayPoints().subList(0, steps.get(i).getWayPoints().size() - 1));
				}
				indexCount = indexCount + steps.get(i).getWayPoints().size() - 1;


				// Traffic values are appended in step order and act as indexes into
				// getCustomTextureList. A value of 2, for example, selects the congestion texture.
				if (steps.get(i).getTrafficList() != null
						&& steps.get(i).getTrafficList().length > 0) {
					for (int j = 0; j < steps.get(i).getTrafficList().length; j++) {
						textureIndexes.add(steps.get(i).getTrafficList()[j]);
					}
				}
			}



			// 添加路线（有路况时使用纹理）
			boolean dottedLine = false;
			// Any traffic data switches the line to textured mode. Without it, a plain coloured
			// line is drawn.
			if (textureIndexes != null && textureIndexes.size() > 0) {
				dottedLine = true;
			}
			// A getLineColor of 0 falls back to blue at alpha 178, about 70% opacity.
			PolylineOptions textLineOptions = new PolylineOptions()
					.points(linePointArr)
					.textureIndex(textureIndexes)
					.width(7)
					.dottedLine(dottedLine)
					.focus(true)
					.color(this.getLineColor() != 0 ? this.getLineColor():Color.argb(178, 0, 78, 255))
					.zIndex(0);

			if (dottedLine) {
				textLineOptions.customTextureList(getCustomTextureList());
			}
			overlayList.add(textLineOptions);
		}
		return overlayList;
	}

	/**
	 * 设置路线数据
	 *
	 * @param line 路线数据
	 */
	public void setData(DrivingRouteLine line) {
		this.mRouteLine = line;
	}

	/**
	 * These hooks return null here, and a null terminal icon falls back to the SDK default end
	 * icon.
	 */
	public BitmapDescriptor getTerminalMarker() {
		return null;
	}

	public BitmapDescriptor getSendMarker() {
		return null;
	}

	public BitmapDescriptor getStartMarker() {
		return null;
	}

	public int getLineColor() {
		return 0;
	}

	/**
	 * Builds new descriptors on each call. The order fixes the index mapping 0 to 4 that the
	 * traffic values rely on.
	 */
	public List<BitmapDescriptor> getCustomTextureList(){

		ArrayList<BitmapDescriptor> textureList = new ArrayList<>();
		// 用于显示路线的纹理列表
		textureList.add(BitmapDescriptorFactory.fromAsset("SDK_Default_Route_Texture_Bule_Arrow.png"));
		textureList.add(BitmapDescriptorFactory.fromAsset("SDK_Default_Route_Texture_Gray_Arrow.png"));
		textureList.add(BitmapDescriptorFactory.fromAsset("SDK_Default_Traffic_Texture_Congestion.png"));
		textureList.add(BitmapDescriptorFactory.fromAsset("SDK_Default_Traffic_Texture_SevereCongestion.png"));
		textureList.add(BitmapDescriptorFactory.fromAsset("SDK_Default_Traffic_Texture_Smooth.png"));

		return textureList;
	}

	/**
	 * Records the last state passed to setFocus.
	 */
	boolean focus = false;

	@Override
	public boolean onPolylineClick(Polyline polyline) {


		boolean isFocus = false;
		// isFocus becomes true only if the clicked polyline is one of this overlay's own, so a
		// click on another route's line unfocuses this one. Returning true consumes the click.
		for (Overlay mPolyline : mOverlayList) {
			if (mPolyline instanceof Polyline && mPolyline.equals(polyline)) {
				isFocus = true;
				break;
			}
		}
		setFocus(isFocus);

		return true;
	}

	public void setFocus(boolean isFocus) {
		focus = isFocus;
		// The break stops at the first Polyline found, which is the single route line that
		// getOverlayOptions produces.
		for (Overlay mPolyline : mOverlayList) {
			if (mPolyline instanceof Polyline){
				((Polyline) mPolyline).setFocus(isFocus);
				break;
			}
		}
	}

}

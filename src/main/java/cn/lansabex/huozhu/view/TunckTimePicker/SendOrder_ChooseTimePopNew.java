/*
 * Shows a bottom-sheet picker with a date wheel and a time-period wheel, and reports the chosen
 * range to an OnChooseTimeListener. SendOrder_ChooseTime runs from onCreate: it builds the date
 * labels, leaving today out from 21:00 in GMT+8, wires the views, then fills the period wheel
 * through initFourLength or initThreeLength depending on whether today is listed. Scrolling the
 * date wheel refills the shared rightDatas list, and for index 1 in the three-day case the periods
 * are trimmed by the current hour. Confirming turns the selection into a display string, a
 * start/end pair of date-time strings and an end time in milliseconds, then dismisses the dialog.
 */
package cn.lansabex.huozhu.view.TunckTimePicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.lansabex.core.view.BottomSheetDialogCircle;
import cn.lansabex.huozhu.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class SendOrder_ChooseTimePopNew extends BottomSheetDialogCircle{

    private TextView cancle_textview,sure_textview;

    private WheelView date_wheelview,time_wheelview;

    /**
     * STR_DAY holds the labels shown on the date wheel and STR_UP_DAYS the matching yyyy-MM-dd
     * strings at the same index. The confirm handler reads STR_UP_DAYS with the date wheel's
     * selected index, and the array length (3 or 2) is how the rest of the class tells whether
     * today is included.
     */
    private String [] STR_DAY,STR_UP_DAYS;
    private Calendar cal;
    /**
     * initHour is read once in SendOrder_ChooseTime and decides which periods initFourLength
     * offers for index 1.
     */
    private int initHour,minute,am_pm;

    /**
     * A single list instance that both init methods clear, refill and hand to the time wheel on
     * every date change.
     */
    private List<String> rightDatas=new ArrayList<>();
    private Date nowDate;

    /**
     * Set to true only when an init method receives index -1; while it is true, the time wheel
     * listener snaps the selection back to 0.
     */
    private boolean isAllDate=false;

    Context context;

    public SendOrder_ChooseTimePopNew(Context context) {
        super(context);
        this.context=context;
    }

    /**
     * 时间选择
     */
    private OnChooseTimeListener chooseTimeListener;
    /**
     * showTime is the date label followed by the period label. upTime is a start/end pair, and
     * endTime is the end minute in milliseconds, parsed in the device's default time zone. endTime
     * is 0 when no date is selected or when parsing fails.
     */
    public interface OnChooseTimeListener{
        /*返回三个值*/
        void getChooseTime(String showTime, String[] upTime, long endTime);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the arrays, looks up the views and fills both wheels each time the dialog is
        // created.
        SendOrder_ChooseTime();
        setCanSwipeClose(false);
    }



    public void SendOrder_ChooseTime() {
        //首先区分需不需要加入当天的，21点以后从明天开始
        rightDatas.add("全天");

        SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
        SimpleDateFormat formatN = new SimpleDateFormat("yyyy-MM-dd");
        Date ddData=new Date();
        long dayTime;
        // The cutoff hour is read in GMT+8 regardless of the device zone. From 21:00 on, the list
        // starts at tomorrow, so it has two entries instead of three.
        if (Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00")).get(Calendar.HOUR_OF_DAY)>=21){
            STR_DAY = new String[2];
            STR_UP_DAYS = new String[2];

            // Later days are the current instant plus whole 24-hour steps of 86,400,000 ms. Two
            // days is 172,800,000, which still fits in an int. The labels are formatted in the
            // device's default zone.
            dayTime=ddData.getTime()+ (1000 * 24 * 60 * 60);
            STR_DAY[0]=format.format(new Date(dayTime))+"(明天)";
            STR_UP_DAYS[0]=formatN.format(new Date(dayTime));

            dayTime=ddData.getTime()+ (1000 * 24 * 60 * 60 *2);
            STR_DAY[1]=format.format(new Date(dayTime))+"(后天)";
            STR_UP_DAYS[1]=formatN.format(new Date(dayTime));

        }else {
            STR_DAY = new String[3];
            STR_UP_DAYS = new String[3];

            STR_DAY[0] = format.format(ddData)+"(今天)";
            STR_UP_DAYS[0]=formatN.format(ddData);

            dayTime=ddData.getTime()+ (1000 * 24 * 60 * 60);
            STR_DAY[1]=format.format(new Date(dayTime))+"(明天)";
            STR_UP_DAYS[1]=formatN.format(new Date(dayTime));

            dayTime=ddData.getTime()+ (1000 * 24 * 60 * 60 *2);
            STR_DAY[2]=format.format(new Date(dayTime))+"(后天)";
            STR_UP_DAYS[2]=formatN.format(new Date(dayTime));

        }

        cancle_textview = (TextView) findViewById(R.id.sendorder_cancle_textview);
        sure_textview = (TextView) findViewById(R.id.sendorder_sure_textview);
        date_wheelview = (WheelView) findViewById(R.id.sendorder_date_wheelview);
        time_wheelview = (WheelView) findViewById(R.id.sendorder_time_wheelview);

        date_wheelview.setOffset(1);
        date_wheelview.setItems(Arrays.asList(STR_DAY));
        date_wheelview.setSeletion(0);

        // Dispatches on the array length, so the same wheel index is interpreted by initFourLength
        // when today is listed and by initThreeLength otherwise.
        date_wheelview.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                //包含今天
                if (STR_DAY.length == 3){
                    initFourLength(selectedIndex);
                }
                //不包含今天
                if (STR_DAY.length == 2){
                    initThreeLength(selectedIndex);
                }


            }
        });
        time_wheelview.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {

                if (isAllDate){
                    // Keeps the period wheel pinned to its first item while the all-day state is
                    // set.
                    time_wheelview.setSeletion(0);
                }
            }
        });
        cancle_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sure_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("SimpleDateFormat")
            public void onClick(View v) {
                long longTime=0;

                int dateIndex=date_wheelview.getSeletedIndex();
                int timeIndex=time_wheelview.getSeletedIndex();
                String show_time=date_wheelview.getSeletedItem()+time_wheelview.getSeletedItem();
                // With no date selected, the callback gets the current time as yyyy-MM-dd
                // HH:mm:ss, the string "0" as the end and 0 as endTime.
                if (dateIndex==-1){
                    //没有选中日期,使用当前时间
                    SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String date=simpleDateFormat.format(new Date());
                    chooseTimeListener.getChooseTime(show_time, new String[]{date,"0"},0);
                }else{
                    // Any label containing 全天 means the whole day, 00:00 through 23:59 of the
                    // selected date.
                    if (time_wheelview.getSeletedItem().contains("全天")){
                        String up_time=STR_UP_DAYS[dateIndex];
                        try {
                            // longTime stays 0 if the date string fails to parse.
                            longTime=new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(up_time+" 23:59").getTime();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        chooseTimeListener.getChooseTime(show_time,new String[]{up_time+" 00:00",up_time+" 23:59"},longTime);
                    }else{
                        // For example, "下午(12:00--18:00)" splits on "--" into "下午(12:00" and
                        // "18:00)", and the bracket splits leave "12:00" and "18:00". A label
                        // without those markers throws, the exception is caught, and both values
                        // stay "0".
                        String startTime_last = "0",endTime_last = "0";
                        try {
                            //12:00--18:00
                            startTime_last = time_wheelview.getSeletedItem().split("--")[0].split("\\(")[1];
                            endTime_last = time_wheelview.getSeletedItem().split("--")[1].split("\\)")[0];
                            // "24:00" becomes 23:59 so the end stays on the same date and parses
                            // to that day's last minute.
                            if (endTime_last.equals("24:00")){
                                endTime_last = "23:59";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String[] up_times = new String[]{startTime_last,endTime_last};
                        String up_time=STR_UP_DAYS[dateIndex];
                        Log.i("date","onClick: ---->>选择的时间是date="+up_time);
                        try {
                            // endTime is measured at the end of the period, for example 23:59 of
                            // the chosen date for the evening slot.
                            longTime=new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(up_time+" "+endTime_last).getTime();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Log.i("选择的时间是=",up_times[0]+"-"+up_times[1]);
                        // The evening slot yields {date+" 18:00", date+" 23:59"}.
                        chooseTimeListener.getChooseTime(show_time,new String[]{up_time+" "+up_times[0],up_time+" "+up_times[1]},longTime);
                    }
                }

                // Runs after the callback on every confirm path.
                dismiss();
            }
        });
        // Separate from the hour check used for the cutoff; this Calendar is also set to GMT+8
        // below.
        nowDate=new Date();
        cal =Calendar.getInstance();

        cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

        cal.setTime(nowDate);

        // This hour is read in GMT+8, the same zone as the 21:00 cutoff for dropping today.
        initHour = cal.get(Calendar.HOUR_OF_DAY);

        minute = cal.get(Calendar.MINUTE);

        am_pm = cal.get(Calendar.AM_PM);

        /*
        //分四个阶段
        1.（00:00--06:00）
        2。(06:00--12:00)
        3。(12:00--18:00)
        4。(18:00--24:00)*/
        if (STR_DAY.length == 3){
            // Fills the period wheel before the user scrolls, using the hour-filtered branch for
            // index 1.
            initFourLength(1);
        }
        if (STR_DAY.length == 2){
            initThreeLength(1);
        }
    }

    /**
     * Used when today is not listed, so no period is filtered by the current hour.
     */
    private void initThreeLength(int selectedIndex){
        if (selectedIndex == -1){


            isAllDate=true;
            // For -1 the time wheel receives an empty list, unlike initFourLength, which keeps the
            // single 全天 entry.
            rightDatas.clear();

            time_wheelview.setOffset(1);
            time_wheelview.setItems(rightDatas);
            time_wheelview.setSeletion(0);


        }else if (selectedIndex == 1){
            // Indices 1 and 2 both give the full five-entry list.
            isAllDate=false;
            rightDatas.clear();
            rightDatas.add("全天");
            rightDatas.add("凌晨(00:00--06:00)");
            rightDatas.add("上午(06:00--12:00)");
            rightDatas.add("下午(12:00--18:00)");
            rightDatas.add("晚上(18:00--24:00)");
            time_wheelview.setOffset(1);
            time_wheelview.setItems(rightDatas);
            time_wheelview.setSeletion(0);
        }else if (selectedIndex == 2){
            isAllDate=false;
            rightDatas.clear();
            rightDatas.add("全天");
            rightDatas.add("凌晨(00:00--06:00)");
            rightDatas.add("上午(06:00--12:00)");
            rightDatas.add("下午(12:00--18:00)");
            rightDatas.add("晚上(18:00--24:00)");
            time_wheelview.setOffset(1);
            time_wheelview.setItems(rightDatas);
            time_wheelview.setSeletion(0);
        }
    }
    /*
    //分四个阶段
    1.（00:00--06:00）
    2。(06:00--12:00)
    3。(12:00--18:00)
    4。(18:00--24:00)*/
    private void initFourLength(int selectedIndex) {

        // For -1, only 全天 is offered and isAllDate locks the time wheel to it.
        if (selectedIndex == -1){
            isAllDate=true;
            rightDatas.clear();
            rightDatas.add("全天");

            time_wheelview.setOffset(1);
            time_wheelview.setItems(rightDatas);
            time_wheelview.setSeletion(0);


        }else if (selectedIndex == 1){
            isAllDate=false;
            // A period stays available until the current hour reaches its start plus 3. For
            // example, at hour 2 the 凌晨 slot is offered, but at hour 4 it is dropped. Every later
            // period is always listed.
            if (initHour<6){

                if (initHour>=3){
                    rightDatas.clear();
                    rightDatas.add("全天");
                    rightDatas.add("上午(06:00--12:00)");
                    rightDatas.add("下午(12:00--18:00)");
                    rightDatas.add("晚上(18:00--24:00)");
                    time_wheelview.setOffset(1);
                    time_wheelview.setItems(rightDatas);
                    time_wheelview.setSeletion(0);
                }else{
                    rightDatas.clear();
                    rightDatas.add("全天");
                    rightDatas.add("凌晨(00:00--06:00)");
                    rightDatas.add("上午(06:00--12:00)");
                    rightDatas.add("下午(12:00--18:00)");
                    rightDatas.add("晚上(18:00--24:00)");
                    time_wheelview.setOffset(1);
                    time_wheelview.setItems(rightDatas);
                    time_wheelview.setSeletion(0);
                }



            }else if ((initHour>=6)&&(initHour<=12)){

                // Hours 9 to 12 drop the morning slot and leave afternoon and evening. Hours 6 to
                // 8 keep the morning slot.
                if (initHour-6>=3){
                    rightDatas.clear();
                    rightDatas.add("全天");
                    rightDatas.add("下午(12:00--18:00)");
                    rightDatas.add("晚上(18:00--24:00)");
                    time_wheelview.setOffset(1);
                    time_wheelview.setItems(rightDatas);
                    time_wheelview.setSeletion(0);
                }else{
                    rightDatas.clear();
                    rightDatas.add("全天");
                    rightDatas.add("上午(06:00--12:00)");
                    rightDatas.add("下午(12:00--18:00)");
                    rightDatas.add("晚上(18:00--24:00)");
                    time_wheelview.setOffset(1);
                    time_wheelview.setItems(rightDatas);
                    time_wheelview.setSeletion(0);
                }



            }else if ((initHour>12)&&(initHour<=18)){

                // Hours 15 to 18 leave only the evening slot. Hours 13 and 14 still offer the
                // afternoon.
                if (initHour-12>=3){
                    rightDatas.clear();
                    rightDatas.add("全天");
                    rightDatas.add("晚上(18:00--24:00)");
                    time_wheelview.setOffset(1);
                    time_wheelview.setItems(rightDatas);
                    time_wheelview.setSeletion(0);
                }else{
                    rightDatas.clear();
                    rightDatas.add("全天");
                    rightDatas.add("下午(12:00--18:00)");
                    rightDatas.add("晚上(18:00--24:00)");
                    time_wheelview.setOffset(1);
                    time_wheelview.setItems(rightDatas);
                    time_wheelview.setSeletion(0);
                }



            }else if ((initHour>18)&&(initHour<=24)&&(initHour-18<3)){

                // Reached for hours 19 and 20. For hour 21 or later no branch matches and
                // rightDatas keeps its previous contents.
                rightDatas.clear();
                rightDatas.add("全天");
                rightDatas.add("晚上(18:00--24:00)");
                time_wheelview.setOffset(1);
                time_wheelview.setItems(rightDatas);
                time_wheelview.setSeletion(0);



            }
        }else if (selectedIndex == 2){
            // Indices 2 and 3 give every period.
            isAllDate=false;
            rightDatas.clear();
            rightDatas.add("全天");
            rightDatas.add("凌晨(00:00--06:00)");
            rightDatas.add("上午(06:00--12:00)");
            rightDatas.add("下午(12:00--18:00)");
            rightDatas.add("晚上(18:00--24:00)");
            time_wheelview.setOffset(1);
            time_wheelview.setItems(rightDatas);
            time_wheelview.setSeletion(0);
        }else if (selectedIndex == 3){
            isAllDate=false;
            rightDatas.clear();
            rightDatas.add("全天");
            rightDatas.add("凌晨(00:00--06:00)");
            rightDatas.add("上午(06:00--12:00)");
            rightDatas.add("下午(12:00--18:00)");
            rightDatas.add("晚上(18:00--24:00)");
            time_wheelview.setOffset(1);
            time_wheelview.setItems(rightDatas);
            time_wheelview.setSeletion(0);
        }

    }

    /**
     * Returns this so the call can be chained. It must be set before the confirm button is tapped,
     * because the click handler calls the listener without a null check.
     */
    public SendOrder_ChooseTimePopNew setOnChooseTimeListener(OnChooseTimeListener onChooseTimeListener){
        this.chooseTimeListener=onChooseTimeListener;
        return this;
    }
}

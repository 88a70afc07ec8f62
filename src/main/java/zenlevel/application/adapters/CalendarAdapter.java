/*
 * Builds and draws a month grid for CalendarScreen as a list of day cells: leading days of the
 * previous month, every day of the given month with today marked, and days of the next month up to
 * a full week. The constructor reads today's date before printMonth builds the cells. updateData
 * must follow, to set the cell height and start a background task that flags cells carrying
 * events, tasks or tickets by matching their year-MM-dd text. That task and each cell tap redraw
 * the grid and open the fragment's bottom sheet for a date, passing "1" when the cell has any
 * flag. The list, selectedPos and todayPosition are shared by building, drawing and the task.
 */
package zenlevel.application.adapters;

import zenlevel.application.activities.CalendarScreen;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.pojo.CalendarListPojo;
import zenlevel.application.responses.login.calendar_data.CalendarDetail;
import zenlevel.application.responses.login.calendar_data.CalendarEvent;
import zenlevel.application.responses.login.my_tasks.MyTaskList;
import zenlevel.application.responses.login.ticket_list.SingleTicket;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenlevel.workdek.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class CalendarAdapter extends BaseAdapter
{
    private static final String tag = "CalendarAdapter";
    private Context _context = null;
    LayoutInflater layoutInflater = null;
    /**
     * Read once from preferences; ticket dots and ticket matching apply only when this role is in
     * constant.getTicketsRoles().
     */
    private String userRoleName = "";

    private MyPreferences myPreference = null;

    /**
     * Cell height handed to LayoutParams on each bind, set by updateData.
     */
    private int singleRowHeight = 0;
    private int todayPosition = 0;
    /**
     * -1 means no cell has been tapped yet, so the background task falls back to todayPosition.
     */
    private int selectedPos = -1;
    /**
     * Added so the leading cells end on the previous month's last day rather than the day before
     * it.
     */
    private static final int DAY_OFFSET = 1;
    private String[] weekdays = null;
    private String[] months = null;
    /**
     * Days per zero-based month index; February's 28 is raised to 29 inside printMonth for leap
     * years, not in this array.
     */
    public int[] daysOfMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    private int currentDayOfMonth;
    private int currentWeekDay;

    /**
     * presentMonth is zero-based so it compares directly with the zero-based month used in
     * printMonth.
     */
    private int presentDate;
    private int presentMonth;
    private int presentYear;

    private CalendarScreen fragment = null;
    private Constant constant = null;
    private CalendarDetail calendarDetail = null;

    /**
     * Filled once by printMonth in the constructor; later calls only change flags and selection on
     * its items.
     */
    private final ArrayList<CalendarListPojo> list;

    /**
     * month is 1-based, since printMonth subtracts 1; getCurrentDate runs first because printMonth
     * compares each day with presentDate, presentMonth and presentYear.
     */
    public CalendarAdapter(Context context, int resourceId, int month, int year, CalendarScreen fragment)
    {
        this.fragment = fragment;

        getCurrentDate();
        this._context = context;
        this.myPreference = new MyPreferences(context);
        this.constant = new Constant(this._context);
        list = new ArrayList<CalendarListPojo>();
        layoutInflater = LayoutInflater.from(_context);
        weekdays = context.getResources().getStringArray(R.array.day_array);
        months = context.getResources().getStringArray(R.array.month_array);
        userRoleName = myPreference.getStringValue(myPreference.roleName);

        Calendar calendar = Calendar.getInstance();
        setCurrentDayOfMonth(calendar.get(Calendar.DAY_OF_MONTH));
        setCurrentWeekDay(calendar.get(Calendar.DAY_OF_WEEK));
        printMonth(month, year);
    }

    public void updateData(final CalendarDetail calendarDetail, final int gridHeight) {
        // Each cell gets 95% of the given height split over the grid's rows, at least five: 1000
        // over five rows gives 950, then 190 per row. Until this runs, singleRowHeight is 0.
        singleRowHeight = ((gridHeight * 95) / 100) / Math.max(5, (list.size() + 6) / 7);
        this.calendarDetail = calendarDetail;
        new updateDataInBackground().execute();
    }

    /**
     * Appends to list without clearing it; it is called only from the constructor.
     */
    private void printMonth(int mm, int yy) {
        int trailingSpaces = 0;
        int daysInPrevMonth = 0;
        int prevMonth = 0;
        int prevYear = 0;
        int nextMonth = 0;
        int nextYear  = 0;

        int currentMonth = mm - 1;
        Log.d(tag, "==> printMonth: mm: " + mm + " yy: " + yy);
        String currentMonthName = getMonthAsString(currentMonth);
        int daysInMonth = getNumberOfDaysOfMonth(currentMonth);

        // Gregorian Calendar : Month value starts from 0-11
        GregorianCalendar cal = new GregorianCalendar(yy, currentMonth, 1); //year, month(0-11), date

        Log.d(tag, "Current Month:  " + currentMonthName + " having " + daysInMonth + " days.");
        Log.d(tag,  "Gregorian CalendarMain:= " + cal.getTime().toString());

        // December and January need their own cases because a neighbouring month wraps to the
        // other end of the 0-11 range and the year changes on that side; the general case keeps
        // both neighbours in yy.
        if (currentMonth == 11) { // December
            prevMonth = currentMonth - 1;
            daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
            nextMonth = 0;
            prevYear =  yy;
            nextYear = yy + 1;
            Log.d(tag, "*->PrevYear: " + prevYear + " PrevMonth:" + prevMonth + " NextMonth: " + nextMonth + " NextYear: " + nextYear);
        } else if (currentMonth == 0) { // January
            prevMonth = 11;
            prevYear =  yy - 1;
            nextYear  =  yy;
            daysInPrevMonth =  getNumberOfDaysOfMonth(prevMonth);
            nextMonth = 1;
            Log.d(tag, "**–> PrevYear: " + prevYear + " PrevMonth:" + prevMonth + " NextMonth: " + nextMonth + " NextYear: " + nextYear);
        } else {
            prevYear =  yy;
            nextYear = yy;
            prevMonth = currentMonth - 1;
            nextMonth = currentMonth + 1;
            daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
            Log.d(tag, "***—> PrevYear: " + prevYear + " PrevMonth:" + prevMonth + " NextMonth: " + nextMonth + " NextYear: " + nextYear);
        }

        // Compute how many cells to leave before the first day of the month.
        // DAY_OF_WEEK is 1 for Sunday, so Sunday maps to 0 here.
        int currentWeekDay = cal.get(GregorianCalendar.DAY_OF_WEEK) - 1;
        Log.d(tag,  "Week Day:" + currentWeekDay + " is " + getWeekDayAsString(currentWeekDay));

        trailingSpaces  = 0;
        // One leading cell per weekday before day 1: a month starting on Wednesday gets 3 (Sunday,
        // Monday, Tuesday).
        trailingSpaces = currentWeekDay;

        Log.d(tag,  "No. Trailing space to Add: " + trailingSpaces );
        Log.d(tag,  "No. of Days in Previous Month: " + daysInPrevMonth );

        // mm is 1-based here, so 2 lengthens February itself and 3 lengthens February as the month
        // before March; both use the leap test on yy.
        if (cal.isLeapYear(cal.get(GregorianCalendar.YEAR))) {
            if (mm == 2) {
                ++daysInMonth;
            } else if (mm == 3) {
                ++daysInPrevMonth;
            }
        }

        // Previous month days
        for (int i = 0; i < trailingSpaces; i++) {
            Log.d(tag,  "PREV MONTH:= " + prevMonth + " => " + getMonthAsString(prevMonth) + " " + String.valueOf((daysInPrevMonth  - trailingSpaces + DAY_OFFSET) + i));
            CalendarListPojo calendarListPojo = new CalendarListPojo();
            // Leading dates count up to the previous month's last day: with 3 cells and a 30-day
            // month they are 28, 29 and 30. These cells get no complete date, so background
            // matching never flags them.
            calendarListPojo.setDate(String.valueOf((daysInPrevMonth  - trailingSpaces + DAY_OFFSET) + i));
            calendarListPojo.setMonth(getMonthAsString(prevMonth));
            calendarListPojo.setYear(prevYear + "");
            calendarListPojo.setCheckDay("PREV");
            list.add(calendarListPojo);
        }

        // Current Month Days. Day 1 stands in for today until the TODAY cell is drawn, so a
        // month without today opens on its first day, not on a padding cell.
        todayPosition = list.size();
        // Current-month cells store zero-padded dates and a complete date; today differs only by
        // its TODAY marker.
        for (int i = 1; i <= daysInMonth; i++) {
            CalendarListPojo calendarListPojo = new CalendarListPojo();
            Log.d(currentMonthName, String.valueOf(i) + " " + getMonthAsString(currentMonth) + " " + yy);
            if (i == presentDate && currentMonth == presentMonth && yy == presentYear) {
                System.out.println("Current Month : " + currentMonth);
                calendarListPojo.setDate(months(i));
                calendarListPojo.setMonth(getMonthAsString(currentMonth));
                calendarListPojo.setYear(yy + "");
                calendarListPojo.setCheckDay("TODAY");
                // The month goes back to 1-based for the text: day 3 of zero-based month 8 gives
                // yy + "-09-03".
                calendarListPojo.setCompleteDate(yy + "-" + months(currentMonth + 1) + "-" + months(i));
                list.add(calendarListPojo);
            } else {
                System.out.println("Current Month : " + currentMonth);
                calendarListPojo.setDate(months(i));
                calendarListPojo.setMonth(getMonthAsString(currentMonth));
                calendarListPojo.setYear(yy + "");
                calendarListPojo.setCheckDay("CURRENT");
                calendarListPojo.setCompleteDate(yy + "-" + months(currentMonth + 1) + "-" + months(i));
                list.add(calendarListPojo);
            }
        }

        // Next month days
        for (int i = 0; i < list.size()%7; i++) {
            // list.size() is re-read on each pass, so the loop pads to the next multiple of 7:
            // from 33 cells, 33 % 7 = 5 lets i = 0 add the 34th, 34 % 7 = 6 lets i = 1 add the
            // 35th, and 35 % 7 = 0 stops it. A size already divisible by 7 adds nothing.
            CalendarListPojo calendarListPojo = new CalendarListPojo();
            calendarListPojo.setDate(String.valueOf(i + 1));
            calendarListPojo.setMonth(getMonthAsString(nextMonth));
            calendarListPojo.setYear(nextYear + "");
            calendarListPojo.setCheckDay("NEXT");
            list.add(calendarListPojo);
        }

        // Week-row count, used only in the log below.
        int calendar_list_size = list.size();
        int arraylist_size     = calendar_list_size / 7;

        System.out.println("The size of calendar list is " + calendar_list_size);
        System.out.println("The list size " + arraylist_size );
    }

    /**
     * Each new view stores the layout's original typeface as its tag, so the font, scale and
     * background changes made for TODAY are undone at the top of every bind of a recycled view.
     */
    public View getView(final int position , View convertView , ViewGroup parent )
    {
        if(convertView == null) /// If it's the first time to be called
        {
            convertView = layoutInflater.inflate(R.layout.inflate_calendar_item,parent,false);
            convertView.setTag(((TextView) convertView.findViewById(R.id.calendar_day_gridcell)).getTypeface());
        }

        TextView day_gridcell = convertView.findViewById(R.id.calendar_day_gridcell);
        RelativeLayout mainView = convertView.findViewById(R.id.mainLayout);
        // Height is reapplied on every bind; before updateData it is 0.
        mainView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, singleRowHeight));
        View taskCircle = convertView.findViewById(R.id.taskCircle);
        View eventCircle = convertView.findViewById(R.id.eventCircle);
        View ticketCircle = convertView.findViewById(R.id.ticketCircle);

        String date = list.get(position).getDate();
        // Strips a leading zero for display, so "05" shows as 5; padding dates never start with 0.
        day_gridcell.setText((date.charAt(0) == '0') ? date.substring(1, 2) : date);
        String check_day = list.get(position).getCheckDay();

        day_gridcell.setScaleX(1f);
        day_gridcell.setScaleY(1f);
        day_gridcell.setTypeface((Typeface) convertView.getTag());
        day_gridcell.setBackgroundColor(Color.WHITE);

        // checkDay values are PREV, NEXT, TODAY and CURRENT; padding cells are greyed and never
        // drawn as selected, and TODAY ignores selection.
        if (check_day.contains("NEXT") || check_day.contains("PREV")) {
            day_gridcell.setTextColor(Color.parseColor("#dfdfe1"));
        } else if (check_day.contains("TODAY")) {
            // todayPosition moves to the TODAY cell when it is drawn. Until then, or in a month
            // without today, it stays on day 1.
            todayPosition = position;
            day_gridcell.setTextColor(ContextCompat.getColor(_context, R.color.colorPrimaryDark));
            Typeface typeface = Typeface.createFromAsset(_context.getAssets(), "poppin_medium.ttf");
            day_gridcell.setTypeface(typeface);
            day_gridcell.setScaleX(1.2f);
            day_gridcell.setScaleY(1.2f);
        } else {
            // Only CURRENT cells show the selected circle; the selection is set by the tap handler
            // below.
            if(list.get(position).getSelected() == 1) {
                day_gridcell.setBackgroundResource(R.drawable.selected_date_circle);
            } else {
                day_gridcell.setBackgroundColor(Color.WHITE);
                day_gridcell.setTextColor(Color.parseColor("#7f7f7f"));
            }
        }

        // Each dot is set visible or gone on every bind, so recycled views never keep another
        // day's dots.
        if(list.get(position).getEventBool()) {
            eventCircle.setVisibility(View.VISIBLE);
        } else {
            eventCircle.setVisibility(View.GONE);
        }

        if(list.get(position).getTaskBool()) {
            taskCircle.setVisibility(View.VISIBLE);
        } else {
            taskCircle.setVisibility(View.GONE);
        }

        // Ticket dots appear only for roles in the ticket role list, the same check the background
        // task uses before matching tickets.
        List<String> ticketRoles = Arrays.asList(constant.getTicketsRoles());
        if(ticketRoles.contains(userRoleName)) {
            if(list.get(position).getTicketBool()) {
                ticketCircle.setVisibility(View.VISIBLE);
            } else {
                ticketCircle.setVisibility(View.GONE);
            }
        } else {
            ticketCircle.setVisibility(View.GONE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Clears every selection first so only one cell is selected, and records the
                // position so the background task can reopen this date after new data.
                for(int i = 0 ; i < list.size() ; i++) {
                    list.get(i).setSelected(0);
                }
    
                selectedPos = position;
                list.get(position).setSelected(1);
    
                // Passes "1" when the day has any task, event or ticket and "" otherwise;
                // notifyDataSetChanged then redraws the selection circle.
                if(list.get(position).getTaskBool() || list.get(position).getEventBool() || list.get(position).getTicketBool()) {
                    fragment.openBottomSheet(list.get(position).getCompleteDate(), "1");
                } else {
                    fragment.openBottomSheet(list.get(position).getCompleteDate(), "");
                }
    
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    // Start - to set or get date parameters
    private String getMonthAsString(int i) { return months[i]; }

    private String getWeekDayAsString(int i) { return weekdays[i];  }

    private int getNumberOfDaysOfMonth(int i) { return daysOfMonth[i]; }

    public String getItem(int position) { return null; }

    public long getItemId(int position) { return position;  }

    @Override
    public int getCount() {
        return list.size();
    }

    private int getCurrentDayOfMonth() { return currentDayOfMonth; }

    private void setCurrentDayOfMonth(int currentDayOfMonth) { this.currentDayOfMonth = currentDayOfMonth;  }
    private void setCurrentWeekDay(int currentWeekDay) { this.currentWeekDay = currentWeekDay; }
    private int getCurrentWeekDay() { return currentWeekDay; }

    // − End

    private  class updateDataInBackground extends AsyncTask<String, Void, String> {
        /**
         * Stays "" on both paths; onPostExecute does not read it.
         */
        String result = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread, so the progress dialog shows before matching
            // starts.
            constant.showProgressDialog();
        }

        @Override
        protected String doInBackground(final String... arg0) {
            // Flags are only ever set to true here, never cleared, so marks from every updateData
            // call stay on the same list.
            try {
                // EVENT DETAILS
                ArrayList<CalendarEvent> eventList = calendarDetail.getEvents();

                // Each event's end value, cut at the first space, is compared with every cell;
                // padding cells have a null complete date, which equalsIgnoreCase rejects, and
                // empty complete dates are skipped.
                for(int e=0; e<eventList.size(); e++) {
                    String eventDate = eventList.get(e).getEnd().split(" ")[0];
                    for(int p=0; p < list.size(); p++) {
                        String currentDate = list.get(p).getCompleteDate();

                        if (currentDate != null && currentDate.equals("")) {
                        } else if (eventDate.equalsIgnoreCase(currentDate)) {
                            list.get(p).setEventBool(true);
                        }
                    }
                }

                // TASK DETAILS
                ArrayList<MyTaskList> taskList = calendarDetail.getTasks();

                // Tasks with a null or empty due date are skipped; the rest must equal the cell's
                // complete date as a whole string, ignoring case.
                for(int t=0; t<taskList.size(); t++) {
                    String taskDate = taskList.get(t).getDue_date();
                    for(int p=0; p < list.size(); p++) {
                        String currentDate = list.get(p).getCompleteDate();

                        if (currentDate != null && currentDate.equals("") || (taskDate == null || taskDate.equals(""))) {
                        } else if (taskDate.equalsIgnoreCase(currentDate)) {
                            list.get(p).setTaskBool(true);
                        }
                    }
                }

                // TICKET DETAILS
                List<String> roles = Arrays.asList(constant.getTicketsRoles());
                // Tickets are matched only for roles in the ticket role list; a null due date is
                // skipped.
                if(roles.contains(userRoleName)) {
                    ArrayList<SingleTicket> ticketList = calendarDetail.getTickets();

                    for(int k=0; k<ticketList.size(); k++) {
                        String ticketDate = ticketList.get(k).getDueDate();
                        for(int p=0; p < list.size(); p++) {
                            String currentDate = list.get(p).getCompleteDate();

                            if (currentDate != null && currentDate.equals("") || ticketDate == null) {
                            } else if (ticketDate.equalsIgnoreCase(currentDate)) {
                                list.get(p).setTicketBool(true);
                            }
                        }
                    }
                }
            }  catch (Exception ex) {
                // On failure the flags already set stay in place, and onPostExecute still redraws
                // and opens the bottom sheet.
                result = "";
                constant.hideDialog();
                ex.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(final String result) {
            // Runs on the main thread after matching: the grid is redrawn, then the bottom sheet
            // opens for the tapped cell if there is one, else for todayPosition, with "1" when
            // that cell has any flag.
            try {
                constant.hideDialog();
                notifyDataSetChanged();

                if(selectedPos != -1) {
                    if (list.get(selectedPos).getTaskBool() || list.get(selectedPos).getEventBool() || list.get(selectedPos).getTicketBool()) {
                        fragment.openBottomSheet(list.get(selectedPos).getCompleteDate(), "1");
                    } else {
                        fragment.openBottomSheet(list.get(selectedPos).getCompleteDate(), "");
                    }
                } else {
                    if(list.get(todayPosition).getTaskBool() || list.get(todayPosition).getEventBool() || list.get(todayPosition).getTicketBool()) {
                        fragment.openBottomSheet(list.get(todayPosition).getCompleteDate(), "1");
                    } else {
                        fragment.openBottomSheet(list.get(todayPosition).getCompleteDate(), "");
                    }
                    constant.hideDialog();
                }

            }   catch (Exception ex) {
                constant.hideDialog();
                ex.printStackTrace();
            }
        }
    }

    /**
     * Today's day, zero-based month and year come from formatting the current time as "dd MM yyyy"
     * and parsing the three parts back as numbers.
     */
    private void getCurrentDate() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd MM yyyy", Locale.getDefault());
        String formattedDate = df.format(c.getTime());
        String[] todayDate = formattedDate.split(" ");
        presentDate = Integer.parseInt(todayDate[0]);
        presentMonth = Integer.parseInt(todayDate[1]) - 1;
        presentYear = Integer.parseInt(todayDate[2]);

        System.out.println("Get Current Date Method : " + presentDate + " " + presentMonth + " " + presentYear );
    }

    /**
     * Pads to two digits: 7 gives "07", 12 gives "12"; it is used for days and for 1-based months
     * so complete dates read as year-MM-dd.
     */
    private String months(int number) {
        if (number >= 10) {
            return  number + "";
        } else {
            return  "0" + number;
        }
    }
}

package zenlevel.application.helpers;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.zenlevel.workdek.R;
import com.androidadvance.topsnackbar.TSnackbar;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class Constant {
    public interface dateSelectionListner{
        void selectedValue(String value);
    }
    TSnackbar snackbar;

    private Context context=null;

    private DatePickerDialog datePickerDialog = null;

    private DatePickerDialog dateDialogReminder= null;

    public String getDateFormat(String dateText,String pattern) {
        if (dateText!=null && !TextUtils.isEmpty(dateText))
        {
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat targetFormat = new SimpleDateFormat(pattern, Locale.getDefault());
            Date date = null;
            try {
                date = originalFormat.parse(dateText);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return targetFormat.format(date);
        }
        return  "";
    }
    public int getweek(String dateText)
    {
        if (dateText!=null && !TextUtils.isEmpty(dateText))
        {

            @SuppressLint("SimpleDateFormat") SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
            Date date = null;
            try {
                date = originalFormat.parse(dateText);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Calendar c1 = Calendar.getInstance(Locale.GERMANY);
            c1.setTime(date);
            int week = c1.get(Calendar.WEEK_OF_YEAR);
            return week;
        }
        return 1;
    }

    public String makeDateForDashBoard(String dateText) {
        if (dateText!=null && !TextUtils.isEmpty(dateText)) {
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat targetFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());

            Date date = null;
            try {
                date = originalFormat.parse(dateText);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return targetFormat.format(date);
        }
        return "";
    }

    public String changeDateOnAlert(String dateText) {
        if (dateText!=null && !TextUtils.isEmpty(dateText)) {
            if(dateText.equalsIgnoreCase("now"))
            {
                return "Now";
            }
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat targetFormat = new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault());
            Date date = null;
            try {
                date = originalFormat.parse(dateText);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return targetFormat.format(date);
        }
        return "";
    }

    public String changeDateTaskList(String dateText) {
        if (dateText !=null && !dateText.equals("")) {
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat targetFormat = new SimpleDateFormat("dd MMM yy", Locale.getDefault());

            Date date = null;
            try {
                date = originalFormat.parse(dateText);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return targetFormat.format(date);
        }
        return "";
    }


    public String changeDateCalendar(String dateText) {
        if (dateText !=null && !dateText.equals("")) {
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat targetFormat = new SimpleDateFormat("EEEE, dd MMMM yyyy", Locale.getDefault());
            Date date = null;
            try {
                date = originalFormat.parse(dateText);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String dateNew = targetFormat.format(date);

            int currentYear = Calendar.getInstance().get(Calendar.YEAR);

            String pastYear = dateNew.substring(dateNew.length() - 4, dateNew.length());

            System.out.println("Current Year in convert date section : "+currentYear);

            // Drop the year when the date lies in the current year
            if ((Integer.parseInt(pastYear) == currentYear)) {
                String sub = dateNew.substring(0, dateNew.length() - 4);

                return sub;
            }

            return dateNew;
        }
        return "";
    }

    public String changeDateTaskListNew(String dateText) {
        if (dateText !=null && !dateText.equals("")) {
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat targetFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

            Date date = null;
            try {
                date = originalFormat.parse(dateText);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return targetFormat.format(date);
        }
        return "";
    }
    public String ChangeDateFormatForEditTicket(String dateText) {
        if (dateText !=null && !dateText.equals("")) {
            @SuppressLint("SimpleDateFormat") SimpleDateFormat originalFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            @SuppressLint("SimpleDateFormat") SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

            Date date = null;
            try {
                date = originalFormat.parse(dateText);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return targetFormat.format(date);
        }
        return "";
    }
    public String changeTicketList(String dateText) {
        if (dateText !=null && !dateText.equals("")) {
            @SuppressLint("SimpleDateFormat") SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            @SuppressLint("SimpleDateFormat") SimpleDateFormat targetFormat = new SimpleDateFormat("dd/MM/yy", Locale.getDefault());

            Date date = null;
            try {
                date = originalFormat.parse(dateText);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return targetFormat.format(date);
        }
        return "";
    }

    public long changeTimeToMilliseconds(String dateTime, String formate) {

        if (dateTime != null && !TextUtils.isEmpty(dateTime)) {
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat dateAndTime = new SimpleDateFormat(formate, Locale.getDefault());
            try {
                return dateAndTime.parse(dateTime).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return System.currentTimeMillis();
    }


    public long changeTimeToMilliseconds(String dateTime) {
        if (dateTime != null && !TextUtils.isEmpty(dateTime)) {
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat dateAndTime = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            try {
                return dateAndTime.parse(dateTime).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return System.currentTimeMillis();
    }

    public String changeDateAddTask(String nextFormDate){

        String resultDate = "";
        if (!nextFormDate.equalsIgnoreCase("")) {
            SimpleDateFormat curFormater = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            SimpleDateFormat postFormater = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date dateObj = null;
            try {
                dateObj = curFormater.parse(nextFormDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return postFormater.format(dateObj);
        }
        return resultDate;
    }

    public String changeEventDate(String nextFormDate){

        String resultDate = "";
        if (!nextFormDate.equalsIgnoreCase("")) {
            SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            SimpleDateFormat postFormater = new SimpleDateFormat("dd/MM/yy", Locale.getDefault());
            Date dateObj = null;
            try {
                dateObj = curFormater.parse(nextFormDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return postFormater.format(dateObj);
        }
        return resultDate;
    }

    /**
     * @param dateText "yyyy-MM-dd HH:mm:ss"
     * @return "hh:mm a | dd MMMM yy "
     */
    public String changeDateOnComments(String dateText) {
        if (dateText != null && !dateText.equalsIgnoreCase("")) {

            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat targetFormat = new SimpleDateFormat("hh:mm a | dd MMMM yy ", Locale.getDefault());
            Date date = null;
            try {
                date = originalFormat.parse(dateText);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return targetFormat.format(date);
        }
        return "No Date";
    }

    public String changeDateOnNotifications(String dateText) {
        if (dateText != null && !dateText.equalsIgnoreCase("")) {

            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat targetFormat = new SimpleDateFormat("dd MMMM yyyy hh:mm a", Locale.getDefault());
            Date date = null;
            try {
                date = originalFormat.parse(dateText);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return targetFormat.format(date);
        }
        return "No Date";
    }

    /**
     * @param dateText "yyyy-MM-dd"
     * @return "dd MMMM yyyy"
     */
    public String changeDateOnTaskDetail(String dateText) {
        if (dateText != null && !dateText.equalsIgnoreCase("")) {

            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat targetFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
            Date date = null;
            try {
                date = originalFormat.parse(dateText);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return targetFormat.format(date);
        }
        return "No Date";
    }

    public String convertdateFormat(String dateText, String Inputpattern, String Outputpattern) {
        if (dateText != null && !dateText.equalsIgnoreCase("")) {
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat originalFormat = new SimpleDateFormat(Inputpattern, Locale.getDefault());
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat targetFormat = new SimpleDateFormat(Outputpattern, Locale.getDefault());
            Date date = null;
            try {
                date = originalFormat.parse(dateText);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return targetFormat.format(date);
        }
        return "No Date";
    }

    public static String convertDateFormatString(String dateText, String Inputpattern, String Outputpattern) {
        if (dateText != null && !dateText.equalsIgnoreCase("")) {

            @SuppressLint("SimpleDateFormat") SimpleDateFormat originalFormat = new SimpleDateFormat(Inputpattern, Locale.getDefault());
            @SuppressLint("SimpleDateFormat") SimpleDateFormat targetFormat = new SimpleDateFormat(Outputpattern, Locale.getDefault());
            Date date = null;
            try {
                date = originalFormat.parse(dateText);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return targetFormat.format(date);
        }
        return "";
    }
    public static Date convertDateFormat(String dateText, String Inputpattern) {

        Date date = null;
        if (dateText != null && !dateText.equalsIgnoreCase("")) {


            @SuppressLint("SimpleDateFormat") SimpleDateFormat originalFormat = new SimpleDateFormat(Inputpattern, Locale.getDefault());

            try {
                date = originalFormat.parse(dateText);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return date;
    }

    public static String getLastMonth() {
        String lastMonth = "";
        SimpleDateFormat yearMonthFormat = new SimpleDateFormat("MM/yyyy");
        Date today = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(today);
        cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) - 1);
        lastMonth = yearMonthFormat.format(cal.getTime());
        return lastMonth;
    }


    public static String getTodayDate() {
        String lastMonth = "";
        SimpleDateFormat yearMonthFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date today = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(today);
        lastMonth = yearMonthFormat.format(cal.getTime());
        return lastMonth;
    }

    public static String getTomorrowDate() {
        String lastMonth = "";
        SimpleDateFormat yearMonthFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date today = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(today);
        cal.add(Calendar.DAY_OF_YEAR, 1);
        lastMonth = yearMonthFormat.format(cal.getTime());
        return lastMonth;
    }

    public String changeDateOnTicketDetail(String dateText) {
        if (dateText != null && !dateText.equalsIgnoreCase("")) {

            @SuppressLint("SimpleDateFormat") SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            @SuppressLint("SimpleDateFormat") SimpleDateFormat targetFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            Date date = null;
            try {
                date = originalFormat.parse(dateText);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return targetFormat.format(date);
        }
        return "";
    }

    public String getCurrentDate() {
        String currentDate = "";
        Calendar calen = Calendar.getInstance();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat yearMonthFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        currentDate = yearMonthFormat.format(calen.getTime());
        return currentDate;
    }
    public String getCurrentDateMyDay() {
        String currentDate = "";
        Calendar calen = Calendar.getInstance();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat yearMonthFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        currentDate = yearMonthFormat.format(calen.getTime());
        return currentDate;
    }

    public String getCurrentTime() {
        String currentTime = "";
        Calendar calen = Calendar.getInstance();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat yearMonthFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        currentTime = yearMonthFormat.format(calen.getTime());
        return currentTime;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static String encryptString(String input) {
        try {
            byte[] iv = new byte[16];
            IvParameterSpec ivSpec = new IvParameterSpec(iv);

            // #1 Get a secret key
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
            PBEKeySpec spec = new PBEKeySpec("SECRET_KEY_PLACEHOLDER".toCharArray(),
                    "SALT_PLACEHOLDER".getBytes(),
                    65536,
                    256);
            SecretKey secretKey = factory.generateSecret(spec);
            SecretKeySpec secret = new SecretKeySpec(secretKey.getEncoded(), "AES");

            // #2 encrypt the message
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secret, ivSpec);

            return Base64.getEncoder().encodeToString(cipher.doFinal(input.getBytes(StandardCharsets.UTF_8)));

        } catch (Exception e) {
            System.out.println("Error while encrypting: " + e.toString());
        }
        return null;
    }

    public void ShowSnackBar(View view , String message){

        if (null == view || null == message) {
            // return if any parameter is null
            return;
        }

        snackbar = TSnackbar.make(view , message , TSnackbar.LENGTH_LONG);
        snackbar.setDuration(100);

        snackbar.setActionTextColor(Color.WHITE);
        snackbar.setMaxWidth(3000);

        View sbView = snackbar.getView();
        sbView.setBackgroundColor(ContextCompat.getColor(context, R.color.black));
        TextView snackTitleTxt = sbView.findViewById(R.id.snackbar_text);
        TextView snackActionTxt = sbView.findViewById(R.id.snackbar_action);

        snackTitleTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, context.getResources().getInteger(R.integer.snack_bar_text_size));
        snackActionTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, context.getResources().getInteger(R.integer.snack_bar_text_size));

        snackTitleTxt.setTypeface(Typeface.createFromAsset(context.getAssets(), "poppin_regular.ttf"));
        snackTitleTxt.setTextColor(Color.WHITE);

        snackbar.setDuration(TSnackbar.LENGTH_LONG);
        snackbar.setActionTextColor(Color.parseColor("#ffff00"));
        snackbar.setAction("Dismiss", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackbar.dismiss();
            }
        });

        if (!snackbar.isShown()) {
            snackbar.show();
        }
    }
    public void showDateDialog(TextView txtView, final int check,@Nullable String callFrom) {

        final String buttonTitle = callFrom != null ? "No Due Date" : "";

        hideSoftKeyboard(context);
        final Calendar newCalendar = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                //For TextView
                Calendar newDate1 = Calendar.getInstance();

                newDate1.set(year, monthOfYear, dayOfMonth, 23, 59, 59);

                // Reject dates more than an hour in the past
                if (newDate1.getTimeInMillis() < (System.currentTimeMillis() - 3600000L)) {
                    Constant.this.showShortToast("Please enter correct date.");
                } else {

                    if(check == 0) {
                        txtView.setText(new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(newDate1.getTime()));
                    }else if(check == 1)
                    {
                        @SuppressLint("SimpleDateFormat") SimpleDateFormat yearMonthFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
                        txtView.setText(yearMonthFormat.format(newDate1.getTime()));
                    }

                    @SuppressLint("SimpleDateFormat") SimpleDateFormat ChangeForSending = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

                    txtView.setTag(ChangeForSending.format(newDate1.getTime()));

                }


            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, buttonTitle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                txtView.setText("");
                txtView.setTag("");
            }
        });
        datePickerDialog.setTitle("");
        datePickerDialog.getDatePicker().setMinDate((System.currentTimeMillis() - 3600000L));

        datePickerDialog.show();
    }

    /**
     * Show Full Month Date Picker Dialog
     * */

    public void showDateDialogMeetingNote(TextView txtView, final int check, @Nullable String callFrom, boolean isPast, final TextView TxtWeek) {
        final String buttonTitle = callFrom != null ? "No Due Date" : "";

        hideSoftKeyboard(this.context);
        final Calendar newCalendar = Calendar.getInstance();

        this.datePickerDialog = new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {

                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        //For TextView
                        Calendar newDate1 = Calendar.getInstance();

                        newDate1.set(year, monthOfYear, dayOfMonth, 23, 59, 59);

                        String week = "";
                        if (newDate1.get(Calendar.WEEK_OF_YEAR)>1){
                            week =   (newDate1.get(Calendar.WEEK_OF_YEAR)-1)+"";
                        }else{
                            Calendar newDate12 = Calendar.getInstance();
                            newDate12.set(year -1, monthOfYear, dayOfMonth, 23, 59, 59);
                            week =   (newDate1.getActualMaximum(Calendar.WEEK_OF_YEAR)-1)+"";

                        }
                        if(TxtWeek!=null){
                            TxtWeek.setText(week);

                        }

                        if (check == 0) {
                            @SuppressLint("SimpleDateFormat") SimpleDateFormat yearMonthFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                            txtView.setText(yearMonthFormat.format(newDate1.getTime()));
                        } else if (check == 1) {
                            @SuppressLint("SimpleDateFormat") SimpleDateFormat yearMonthFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
                            txtView.setText(yearMonthFormat.format(newDate1.getTime()));
                        }
                        @SuppressLint("SimpleDateFormat") SimpleDateFormat ChangeForSending = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                        txtView.setTag(ChangeForSending.format(newDate1.getTime()));
                    }

                }, newCalendar.get(Calendar.YEAR),
                newCalendar.get(Calendar.MONTH),
                newCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, buttonTitle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                txtView.setText("");
                txtView.setTag("");

            }
        });
        datePickerDialog.setTitle("");
        if (isPast)
            datePickerDialog.getDatePicker().setMinDate((System.currentTimeMillis() - 3600000L));
        datePickerDialog.show();
    }
    public void hideDateDialog() {
        if (this.datePickerDialog != null) {
            if (this.datePickerDialog.isShowing())
                this.datePickerDialog.dismiss();
        }
    }

    public void showDateDialogReminder(TextView txtView, final long timeMilli) {
        hideSoftKeyboard(context);
        final Calendar newCalendar = Calendar.getInstance();
        dateDialogReminder = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {


                //For TextView
                Calendar newDate1 = Calendar.getInstance();

                newDate1.set(year, monthOfYear, dayOfMonth, 23, 59, 59);

                if (newDate1.getTimeInMillis() < (System.currentTimeMillis() - 3600000L)) {
                    Constant.this.showShortToast("Please enter correct date.");
                } else {
                    System.out.println("Millisecond >>>  " + newDate1.getTimeInMillis());
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat originalFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

                    txtView.setText(originalFormat.format(newDate1.getTime()));


                }


            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        long currentTimeInMillis = System.currentTimeMillis();
        System.out.println("Current time in milliseconds : "+currentTimeInMillis);
        dateDialogReminder.setTitle("");
        dateDialogReminder.getDatePicker().setMinDate(timeMilli);
        dateDialogReminder.show();
    }

    public void showDateDialogReminderFilter(TextView txtView, final long timeMilli,dateSelectionListner selectionListner) {
        hideSoftKeyboard(context);
        final Calendar newCalendar = Calendar.getInstance();
        dateDialogReminder = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {


                //For TextView
                Calendar newDate1 = Calendar.getInstance();

                newDate1.set(year, monthOfYear, dayOfMonth, 23, 59, 59);

                if (newDate1.getTimeInMillis() < (System.currentTimeMillis() - 3600000L)) {
                    Constant.this.showShortToast("Please enter correct date.");
                } else {
                    System.out.println("Millisecond >>>  " + newDate1.getTimeInMillis());
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat originalFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

                    txtView.setText(originalFormat.format(newDate1.getTime()));
                    
                    if(selectionListner!=null){
                        selectionListner.selectedValue(txtView.getText().toString());
                    }


                }


            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        long currentTimeInMillis = System.currentTimeMillis();
        System.out.println("Current time in milliseconds : "+currentTimeInMillis);
        dateDialogReminder.setTitle("");
        dateDialogReminder.getDatePicker().setMinDate(timeMilli);
        dateDialogReminder.show();
    }

    public void showDateDialogUPdateNotUpdatedListner(TextView txtView, final long timeMilli, TextView txtTime,dateSelectionListner selectionListner) {
        hideSoftKeyboard(context);
        final Calendar newCalendar = Calendar.getInstance();
        dateDialogReminder = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                //For TextView
                Calendar newDate1 = Calendar.getInstance();
                newDate1.set(year, monthOfYear, dayOfMonth, 23, 59, 59);
                System.out.println("Millisecond >>>  " + newDate1.getTimeInMillis());
                    @SuppressLint("SimpleDateFormat")
                    SimpleDateFormat originalFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                    txtView.setText(originalFormat.format(newDate1.getTime()));

                    if(selectionListner!=null){
                        selectionListner.selectedValue(txtView.getText().toString());
                    }

                    if (txtTime != null)
                        txtTime.setText("");

            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        long currentTimeInMillis = System.currentTimeMillis();
        System.out.println("Current time in milliseconds : "+currentTimeInMillis);
        dateDialogReminder.setTitle("");
        dateDialogReminder.getDatePicker().setMinDate(timeMilli);
        dateDialogReminder.show();
    }


    public void showDateDialogUPdateNotUpdated(TextView txtView, final long timeMilli, TextView txtTime) {
        hideSoftKeyboard(context);
        final Calendar newCalendar = Calendar.getInstance();
        dateDialogReminder = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                //For TextView
                Calendar newDate1 = Calendar.getInstance();


                    newDate1.set(year, monthOfYear, dayOfMonth, 23, 59, 59);
                    System.out.println("Millisecond >>>  " + newDate1.getTimeInMillis());
                    @SuppressLint("SimpleDateFormat")
                    SimpleDateFormat originalFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                    txtView.setText(originalFormat.format(newDate1.getTime()));

                    if (txtTime != null)
                        txtTime.setText("");

            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        long currentTimeInMillis = System.currentTimeMillis();
        System.out.println("Current time in milliseconds : "+currentTimeInMillis);
        dateDialogReminder.setTitle("");
        dateDialogReminder.getDatePicker().setMinDate(timeMilli);
        dateDialogReminder.show();
    }



}

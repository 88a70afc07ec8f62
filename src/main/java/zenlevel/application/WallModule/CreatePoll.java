/*
 * Screen for creating a new group-wall poll or editing an existing one. Setup wires the views,
 * seeds two blank option rows and asks for the group list. getGroupListfromApi takes the loaded
 * groups, fills the spinner and, in edit mode, loads the existing poll into the form and sets
 * single. The post button validates the form, then sendDataToServer sends indexed option fields to
 * the create or edit endpoint. The option list and adapter, endateValue, single and optionAll are
 * shared between these steps.
 */
package zenlevel.application.WallModule;

import zenlevel.application.activities.TaskViewScreen;
import zenlevel.application.adapters.GroupAdapter;
import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.helpers.OnSingleClickListener;
import zenlevel.application.interfaces.Api;
import zenlevel.application.pojo.OptionPojo;
import zenlevel.application.pojo.WallHomePojo;
import zenlevel.application.pojo.groupPojo;
import zenlevel.application.responses.login.basic.BasicResponse;
import zenlevel.application.web_apis.getGroupWallApi;

import android.app.DatePickerDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreatePoll extends AppCompatActivity {
    TextView topBarTitle,endDate, postBtn;
    CircleImageView userImage;
    TextView userName;
    Spinner  spinnerAllCompany;
    RecyclerView optionList;
    Constant constant = null;
    ArrayList<groupPojo.Group> groupList = new ArrayList<groupPojo.Group>();
    getGroupWallApi getGroupapi = null;
    ArrayList<OptionPojo> list = new ArrayList<>();
    /**
     * Ids of the options the edited poll had when loaded; at send time the ids still present are
     * removed, and the rest are reported as deleted.
     */
    List<Integer>optionAll=new ArrayList<>();
    private Api api = null;
    EditText what_in_mind;
    /**
     * endateValue stays empty until a date is picked or an edited poll is loaded, and posting is
     * refused while it is empty; startdate holds today's date as dd-MM-yyyy.
     */
    private String endateValue = "", startdate = "",getCategory = "";
    OptionAdapter adapter = null;
    String from;
    Database database = null;
    /**
     * Null in add mode and set only in the edit branch of getGroupListfromApi; the post button
     * uses it to choose between the create and edit requests.
     */
    WallHomePojo.wallData single=null;
    MyPreferences myPreferences=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poll_post_wall);
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        initAsperType();
    }

    public void initAsperType() {
        api = getEnv().getRetrofit();
        myPreferences=new MyPreferences(this);
        database = new Database(this);
        getGroupapi = new getGroupWallApi(this);
        topBarTitle = findViewById(R.id.topBarTitle);
        spinnerAllCompany = findViewById(R.id.spinnerAllCompany);
        optionList = findViewById(R.id.optionList);
        endDate = findViewById(R.id.endDate);
        postBtn = findViewById(R.id.postBtn);
        what_in_mind=findViewById(R.id.what_in_mind);
        constant = new Constant(CreatePoll.this);
        userName = findViewById(R.id.userName);
        userImage = findViewById(R.id.userimage);
        // The avatar is loaded only when a non-empty image name is stored for the current user.
        String ph = database.getUserImage(constant.getUserId()+"");
        if (!ph.equalsIgnoreCase("") && userImage != null) {
            Glide.with(CreatePoll.this).load(Constant.ImageURL + constant.getStringValue(R.string.half_img_url) + ph).thumbnail(0.1f).fitCenter().into(userImage);
        }
        userName.setText( database.getFullName(constant.getUserId() + ""));
        // This extra is compared with "Poll" once groups arrive, to choose between add and edit
        // mode.
        from=getIntent().getStringExtra("from");
        //Get Today Date.
        Calendar c2 = Calendar.getInstance();
        SimpleDateFormat df1 = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        startdate = df1.format(c2.getTime());

        //Add two empty options.
        list.add(new OptionPojo(-1,"",true));
        list.add(new OptionPojo(-2,"",true));

        endDate.setText(constant.addMandatoryFields(endDate));
        optionList.setLayoutManager(new LinearLayoutManager(CreatePoll.this, RecyclerView.VERTICAL, false));
        adapter = new OptionAdapter(CreatePoll.this,list);
        optionList.setAdapter(adapter);
        // The spinner stays empty until groups arrive, which is why posting before then only shows
        // "Please Wait".
        getGroupapi.getallGroups(CreatePoll.this);
        //Click to enter End Date
        endDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog(endDate, 0);
            }
        });


        postBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // With no groups loaded yet there is no selection, so the user is asked to wait.
                groupPojo.Group pojo = (groupPojo.Group) spinnerAllCompany.getSelectedItem();
                if (pojo == null) {
                    constant.ShowSnackBar(what_in_mind, "Please Wait");
                } else if (what_in_mind.getText().toString().trim().length() == 0) {
                    constant.ShowSnackBar(what_in_mind, "Please add what is in your mind");
                } else if (what_in_mind.getText().toString().trim().length() < 2) {
                    constant.ShowSnackBar(what_in_mind, "Please add atleast 2 character in what is in your mind");
                } else if (endateValue.isEmpty()) {
                    constant.ShowSnackBar(what_in_mind, "Please select End date");
                }else if (checkAlloptionsAdded()){
                    constant.ShowSnackBar(what_in_mind,"Please fill all options");
                }else{
                    // Both branches send the same fields; the flag adds the post, poll and
                    // deleted-option ids needed for an edit.
                    if (single == null) {
                        sendDataToServer(what_in_mind.getText().toString(), pojo.getId().toString(), endateValue,false);
                    } else {
                        sendDataToServer(what_in_mind.getText().toString(), pojo.getId().toString(), endateValue,true);
                    }
                }
            }
        });
    }
    MyApplication getEnv() {
        return (MyApplication) getApplication();
    }

    /**
     * Returns true when a blank option is found, so true blocks posting. Every row is checked,
     * the last one included.
     */
    public boolean checkAlloptionsAdded(){
        boolean flag=false;
        Log.e("options------->",""+adapter.getOptionList());
        for(int i=0;i<adapter.getOptionList().size();i++) {
            if (adapter.getOptionList().get(i).getOption().trim().isEmpty()){
                flag=true;
                break;
            }
        }
        return flag;
    }
    /**
     * Fills the spinner from the loaded groups, then in edit mode reads the poll from the "single"
     * extra. It replaces the blank rows with the saved options, recording their ids in optionAll,
     * and rebuilds the adapter. The end date is shown as dd/MM/yyyy but kept in endateValue as
     * dd-MM-yyyy, the same two formats the date picker writes.
     */
    public void getGroupListfromApi(ArrayList<groupPojo.Group> groupList) {
        this.groupList = groupList;
        spinnerAllCompany.setAdapter(new GroupAdapter(CreatePoll.this, this.groupList));
        if (from.equals("Poll")) {
            topBarTitle.setText("Add Poll");
        } else {
            topBarTitle.setText("Edit Poll");
            single = (WallHomePojo.wallData) getIntent().getExtras().getSerializable("single");
            list.clear();
            for(int i=0;i<single.getOptions().size();i++){
                optionAll.add(single.getOptions().get(i).getId());
                list.add(new OptionPojo(single.getOptions().get(i).getId(),single.getOptions().get(i).getPollOption(),false));
            }
            what_in_mind.setText(single.getPoll().getPollQuestion());
            endDate.setText(constant.getDateFormat(single.getPoll().getPollEnddate(),"dd/MM/yyyy"));
            // The text set on the previous line is passed through addMandatoryFields and set
            // again.
            endDate.setText(constant.addMandatoryFields(endDate));
            optionList.setLayoutManager(new LinearLayoutManager(CreatePoll.this, RecyclerView.VERTICAL, false));
            adapter = new OptionAdapter(CreatePoll.this,list);
            optionList.setAdapter(adapter);
            endateValue=constant.getDateFormat(single.getPoll().getPollEnddate(),"dd-MM-yyyy");
        }
    }

    public void onBackClick(View view) {
        this.finish();
    }

    /**
     * Opens a date picker that starts on today; an accepted date updates both the shown text and
     * endateValue.
     */
    public void showDateDialog(final TextView textView, int i) {

        final Calendar c = Calendar.getInstance();
        final DatePickerDialog dialog = new DatePickerDialog(CreatePoll.this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                Calendar mycal = Calendar.getInstance();
                // mycal keeps the current time of day with the picked date, so picking today gives
                // roughly now and passes the check against one hour ago. Picking yesterday gives
                // about 24 hours ago, which is below that limit and only shows the error.
                mycal.set(year, monthOfYear, dayOfMonth);
                long millis = mycal.getTimeInMillis();
                final long milis = System.currentTimeMillis()-60*60*1000;

                if (millis < milis) {
                    constant.ShowSnackBar(what_in_mind,"Please enter correct date.");
                } else {
                    // The shown text uses slashes while the value sent to the server uses dashes.
                    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                    textView.setText(format.format(mycal.getTime()));
                    SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                    endateValue = df.format(mycal.getTime());
                }
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        final long dd=System.currentTimeMillis();
        System.out.println("Current time in milliseconds : "+dd );
        dialog.setTitle("");
        // The floor is set one hour back so today itself stays selectable.
        dialog.getDatePicker().setMinDate(System.currentTimeMillis()-60*60*1000);
        dialog.show();
    }


    /**
     * Builds the form map shared by create and edit, then adds the option fields for the chosen
     * mode before sending.
     */
    private void sendDataToServer(String msg,String groupid,String todate,boolean isEdit) {
        constant.showProgressDialog();
        HashMap<String,String> map = new HashMap<>();
        map.put("_token",constant.getToken());
        map.put("user_id",constant.getUserId()+"");
        map.put("text_status",msg+"");
        map.put("group_id",groupid+"");
        map.put("poll_enddate",todate+"");
        map.put("poll_startdate",startdate+"");


        Call<BasicResponse> call=null;
        if(!isEdit) {
            // New poll: options go out as poll_option[0], poll_option[1] and so on, in the
            // adapter's row order.
            for (int i = 0; i < adapter.getOptionList().size(); i++) {
                map.put("poll_option" + "["+i+"]",adapter.getOptionList().get(i).getOption());
            }
            call = api.createPoll(map);
        }else{
            ArrayList<Integer>contineueList=new ArrayList<>();
            map.put("post_id",single.getId()+"");
            map.put("poll_id",single.getPoll().getId()+"");
            for (int i = 0; i < adapter.getOptionList().size(); i++) {
                // Edit: rows whose id is not -1 are sent as "text^::^id" and their ids are kept.
                // For ids 5 and 7 plus one new -1 row, this gives poll_option[0]="A^::^5",
                // poll_option[1]="B^::^7" and poll_option[2]="C".
                if(adapter.getOptionList().get(i).getId() != -1) {
                    contineueList.add(adapter.getOptionList().get(i).getId());
                    map.put("poll_option" + "["+i+"]",adapter.getOptionList().get(i).getOption()+"^::^"+adapter.getOptionList().get(i).getId());
                }else{
                    map.put("poll_option" + "["+i+"]",adapter.getOptionList().get(i).getOption());
                }
            }
            // What is left in optionAll is the options that were removed. For example, [3, 5, 9]
            // minus the kept [5] leaves [3, 9], and the regex strips the brackets and commas to
            // send "3 9".
            optionAll.removeAll(contineueList);
            map.put("deleted_options_ids",optionAll.toString().replaceAll("\\[|\\]|,",""));
            call=api.editPoll(map);
        }
        // The request runs asynchronously, and both callbacks close the progress dialog.
        call.enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(Call<BasicResponse> call, Response<BasicResponse> response) {
                constant.hideDialog();
                if(response.isSuccessful()) {
                    BasicResponse basicResponse = response.body();
                    Log.e("url----->",""+call.request().url());
                    if (basicResponse == null) {
                        constant.showLongToast("Something went wrong. Please try again");
                    } else {
                        int status = basicResponse.getStatus();
                        // Status 200 sets the wall refresh flag to "yes_all" and closes the
                        // screen, and 300 runs the session-expiry handling. Any other status shows
                        // the server's message and keeps the form open.
                        if (status == 200) {
                            constant.showLongToast(basicResponse.getMessage());
                            myPreferences.saveString(myPreferences.wallRefresh,"yes_all");
                            finish();
                        } else if (status == 300) {
                            constant.SessionExpireFunction();
                        } else {
                            constant.ShowSnackBar(spinnerAllCompany, basicResponse.getMessage());
                        }
                    }
                }
                else{
                    // A non-2xx HTTP response gets the same generic message as a null body.
                    constant.showLongToast("Something went wrong. Please try again");
                }
            }

            @Override
            public void onFailure(Call<BasicResponse> call, Throwable t) {
                constant.showLongToast("Something went wrong. Please try again");
                constant.hideDialog();
            }
        });
    }

}

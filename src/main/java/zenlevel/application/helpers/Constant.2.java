package zenlevel.application.helpers;
import zenlevel.application.activities.NoInternetScreen;
import zenlevel.application.adapters.SpinnerCustomAdapter;
import zenlevel.application.adapters.StatusSpinnerAdapterSelection;
import zenlevel.application.pojo.ProjectDetail;
import zenlevel.application.pojo.filterDynamicPojo;
import zenlevel.application.pojo.groupPojo;
import zenlevel.application.pojo.listSelectionpojo;
import zenlevel.application.responses.login.category.CategoryDetail;
import zenlevel.application.responses.login.my_tasks.MyTaskList;
import zenlevel.application.responses.login.ticket.ticketGridPojo;
import zenlevel.application.web_apis.AddRemoveDayApi;
import zenlevel.application.web_apis.FavoriteApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.zenlevel.workdek.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Constant {
	//-- context
	private Context context = null;
   /**
    * Reassigned every time a favorites dialog opens, so it always holds the spinner of the most
    * recently opened dialog. setCategoryValues and the Save handlers read this field, not a local.
    */
   Spinner statusSpinner_ticket;
	// dialog
	private Dialog dialog = null;

	// adapter
	private RecyclerView.Adapter adapter = null;

	/**
	 * Turns the filter UI state into a JSON array with one object per active filter, in the order
	 * of filterPojo. Each object usually has one key, while date ranges carry two.
	 */
	public JSONArray getFilterApplied(ArrayList<filterDynamicPojo> filterPojo, String projectname) {
		Log.e("projectid--->",projectname);
		JSONArray jsonArray = new JSONArray();

		try {
			for(int i=0; i<filterPojo.size();i++) {
				filterDynamicPojo pojo = filterPojo.get(i);
                ArrayList listIds=new ArrayList<>();
                    String labelSelected="";
                    for(int j=0;j<pojo.getOption().size();j++){
                        if(labelSelected.length()>0){
                            labelSelected=labelSelected+","+((listSelectionpojo) pojo.getOption().get(j)).getName();
                        }else{
                            labelSelected=((listSelectionpojo) pojo.getOption().get(j)).getName();

                        }
                    }
				if(pojo.getId().equals("otherstage")){
					JSONObject j = new JSONObject();
                    for(int k=0;k<pojo.getOption().size();k++) {
                        if(((listSelectionpojo) pojo.getOption().get(k)).isSelect()) {
                            listIds.add(((listSelectionpojo) pojo.getOption().get(k)).getId());
                        }
                        if(labelSelected.length()>0){
                            labelSelected=labelSelected+","+((listSelectionpojo) pojo.getOption().get(k)).getName();
                        }else{
                            labelSelected=((listSelectionpojo) pojo.getOption().get(k)).getName();

                        }
                    }

				}
				// A filter whose answer is empty adds no entry here. Date-range filters are
				// handled below on their own and do not depend on the answer.
				if(pojo.getAnswer().length()>0){
                    JSONObject j = new JSONObject();
                    // Only "otherstage" fills listIds, with the ids of its selected options. "RCA"
                    // and "My Day" are not sent as ids but as the flags is_rca and is_myday. They
                    // are removed from the list, and the ids left are joined. For example,
                    // ["RCA","7","9"] becomes {"is_rca":"1","otherstage":"7, 9"}. The key is left
                    // out when no ids remain.
                    if(pojo.getId().equalsIgnoreCase("otherstage") && (listIds.contains("RCA") || listIds.contains("My Day"))){
                        if(listIds.contains("RCA")){
                            j.put("is_rca", "1");
                            listIds.remove("RCA");
                        }
                        if(listIds.contains("My Day")){
                            j.put("is_myday", "1");
                            listIds.remove("My Day");
                        }
                        if(listIds.size()>0){
                            // ArrayList.toString() puts ", " between items, so stripping the
                            // brackets from "[7, 9]" leaves "7, 9" with a space after each comma.
                            j.put(pojo.getId(), listIds.toString().replace("]", "").replace("[", ""));
                        }
                    }else if(pojo.getId().equals("project-city")||pojo.getId().equals("htags")){
                        j.put(pojo.getId(), labelSelected);
                    }else{
                        // Any filter whose answer is "draft" is sent as its id with the value "1",
                        // not the text "draft".
                        if(pojo.getId().equals("is_draft")||pojo.getAnswer().equals("draft")){
                            j.put(pojo.getId(), "1");
                        }else{
                            if(pojo.getId().equals("status")){
                                // Only status is upper-cased. Other answers keep their case once
                                // the list brackets are stripped.
                                j.put(pojo.getId(), pojo.getAnswer().replace("]", "").replace("[", "").toUpperCase());
                            }else{
                                j.put(pojo.getId(), pojo.getAnswer().replace("]", "").replace("[", ""));
                            }
                        }
                    }


					jsonArray.put(j);
				}
				// Each date range becomes one object holding both ends, with "/" turned into "-"
				// (dd/MM/yyyy becomes dd-MM-yyyy). The object is appended only when both ends are
				// set, so a half-filled range sends nothing.
				if(pojo.getId().equals("lastmodified")){
					JSONObject jo = new JSONObject();
					if(!pojo.getFromdate().isEmpty()) {
						jo.put("last_activity_from", pojo.getFromdate().replace("/", "-"));
					}
					if(!pojo.getTodate().isEmpty()) {
						jo.put("last_activity_to", pojo.getTodate().replace("/", "-"));
					}
					if(!pojo.getFromdate().isEmpty() && !pojo.getTodate().isEmpty()) {
						jsonArray.put(jo);
					}
				}

				if(pojo.getId().equals("startdate")){
					JSONObject jo = new JSONObject();
					if(!pojo.getFromdate().isEmpty()) {
						jo.put("start_date_task", pojo.getFromdate().replace("/", "-"));
					}
					if(!pojo.getTodate().isEmpty()) {
						jo.put("end_date_task", pojo.getTodate().replace("/", "-"));
					}
					if(!pojo.getFromdate().isEmpty() && !pojo.getTodate().isEmpty()) {
						jsonArray.put(jo);
					}
				}

				if(pojo.getId().equals("activity_update")){
					JSONObject jo = new JSONObject();
					// activity_update is always put into the object, but it is still dropped
					// unless both dates are present.
					jo.put("activity_update",pojo.getSortRadio());
					if(!pojo.getFromdate().isEmpty()) {
						jo.put("last_activity_from", pojo.getFromdate().replace("/", "-"));
					}
					if(!pojo.getTodate().isEmpty()) {
						jo.put("last_activity_to", pojo.getTodate().replace("/", "-"));
					}
					if(!pojo.getFromdate().isEmpty() && !pojo.getTodate().isEmpty()) {
						jsonArray.put(jo);
					}
				}

				if(pojo.getId().equals("datedue")){
					JSONObject jo = new JSONObject();
					if(!pojo.getFromdate().isEmpty()) {
						jo.put("date_from", pojo.getFromdate().replace("/", "-"));
					}
					if(!pojo.getTodate().isEmpty()) {

						jo.put("date_to", pojo.getTodate().replace("/", "-"));
					}
					if(!pojo.getFromdate().isEmpty() && !pojo.getTodate().isEmpty()) {

						jsonArray.put(jo);
					}
				}
			}

			// The project entry always comes last, and only when the name is not empty.
			JSONObject jo=new JSONObject();
			if(!projectname.isEmpty()){
				jo.put("project",projectname);
				jsonArray.put(jo);
			}

		} catch (Exception ex) {
			ex.getLocalizedMessage();
		}

		return jsonArray;
	}

	/**
	 * When array is null the task path uses myTaskList; otherwise array is used. Index 2 of array
	 * holds the starred flag, and index 5 is overwritten with the category id before the API call.
	 * An item already starred ("1") is removed at once with an empty category id, and no dialog is
	 * shown.
	 */
	public void addFavoriteModule(String title, final ArrayList<CategoryDetail> data, final MyTaskList myTaskList, final String[] array, final PagerAdapter pagerAdapter, final Object activity, final String activitymain, final String postType, final int position) {
			String action="";
		if(array==null) {
			action = myTaskList.getIs_starred()+"";
		}else{
			action = array[2];
		}
		if (action.equals("1")) {

            if(array==null) {
                addOrRemoveMyDay(myTaskList, activity, activitymain, postType,"");
            }else {
                AddRemoveDayApi apicall = new AddRemoveDayApi(context);
                array[5]="";
                apicall.addOrRemoveMyDay(array, pagerAdapter);
            }

        } else {
            Log.e("StatusChangeDialog-->", "callll---");
            int size = getScreenWidth();
            // The dialog takes 80% of the screen width. For a 1080 px screen that is 1080 -
            // (20*1080)/100 = 864 px. The integer division truncates before the subtraction.
            int width = size - ((20 * size) / 100);
            final Dialog dialog = new Dialog(context);
            dialog.setCancelable(true);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_update_status);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setDimAmount(0.80f);
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.show();
            TextView titleText = dialog.findViewById(R.id.titleText);
            titleText.setText(title);
            titleText.setText("Add to Favorites");
                String categoryArray[]=new String[data.size()];
                // Parallel to categoryArray, so the spinner position picked in the dialog indexes
                // the matching category id.
                final String categoryFAVIDArray[]=new String[data.size()];
            ((TextView) dialog.findViewById(com.zenlevel.workdesk.R.id.title_txt)).setText("Select Category");
                 statusSpinner_ticket = dialog.findViewById(R.id.statusSpinner_ticket);
            TextView share = dialog.findViewById(R.id.shareBtn);
                    TextView addcategory = dialog.findViewById(R.id.addcategory);
                    addcategory.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            // With no activity, the pager adapter is passed on as the target, so
                            // the new category can be reported back to it along with position.
                            if(activity==null){
                                addCategoryDialog(pagerAdapter, position);
                            }else {
                                addCategoryDialog(activity, position);
                            }
                        }
                    });
            share.setText("Save");
            for(int i=0;i<data.size();i++){
                categoryArray[i] = data.get(i).getCategory_name();
                categoryFAVIDArray[i] = data.get(i)
                        .getId()+"";
            }
            final StatusSpinnerAdapterSelection adapter = new StatusSpinnerAdapterSelection(context, categoryArray,false);
            final LinearLayout ee = dialog.findViewById(R.id.share_drop_ll);
                    statusSpinner_ticket.setAdapter(adapter);
                    statusSpinner_ticket.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            adapter.changeSelectedPosition(position);
                            setSpinerBackgorund(ee, position);

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                            share.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    if(array==null) {
                                        addOrRemoveMyDay(myTaskList, activity, activitymain, postType,categoryFAVIDArray[statusSpinner_ticket.getSelectedItemPosition()]);
                                    }else {
                                        AddRemoveDayApi apicall = new AddRemoveDayApi(context);
                                        array[5] = categoryFAVIDArray[statusSpinner_ticket.getSelectedItemPosition()];
                                        apicall.addOrRemoveMyDay(array, pagerAdapter);
                                    }
                                }
                            });
            dialog.findViewById(R.id.closeIcon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * The dialog is dismissed before the request. The category name is sent trimmed, with an empty
     * second argument.
     */
    public void addCategoryDialog(Object activity,int position){
        Log.e("StatusChangeDialog-->", "callll---");
        int size = getScreenWidth();
        int width = size - ((20 * size) / 100);
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_category_ll);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.80f);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        TextView titleText = dialog.findViewById(R.id.titleText);
        TextView addBtn = dialog.findViewById(R.id.addBtn);
        addBtn.setText("Save");
        EditText categoryTxt = dialog.findViewById(R.id.categoryTxt);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                  dialog.dismiss();
                  FavoriteApi apiCall=new FavoriteApi(activity,context);
                  apiCall.addCategory(categoryTxt.getText().toString().trim(),"",activity,position);
               }
        });
        dialog.findViewById(R.id.closeIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Same flow as addFavoriteModule for a ticket. An already-starred ticket is unstarred at once,
     * and a new category is created with position -1.
     */
    public void addFavoriteModuleTicket(String title, final ArrayList<CategoryDetail> data, final ticketGridPojo.Ticket myTaskList, final Object activity) {
		String action="";
		action = myTaskList.getIsStarred()+"";
		if (action.equals("1")) {

			addOrRemoveMyDayTickets(myTaskList, activity, "star","wdticket","");



		} else {
			Log.e("StatusChangeDialog-->", "callll---");
			int size = getScreenWidth();
			int width = size - ((20 * size) / 100);
			final Dialog dialog = new Dialog(context);
			dialog.setCancelable(true);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_update_status);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.getWindow().setDimAmount(0.80f);
			dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
			dialog.show();
			TextView titleText = dialog.findViewById(R.id.titleText);
			titleText.setText(title);
			titleText.setText("Add to Favorites");
			String categoryArray[]=new String[data.size()];
			final String categoryFAVIDArray[]=new String[data.size()];
			((TextView) dialog.findViewById(com.zenlevel.workdesk.R.id.title_txt)).setText("Select Category");
			statusSpinner_ticket = dialog.findViewById(R.id.statusSpinner_ticket);
			TextView share = dialog.findViewById(R.id.shareBtn);

			share.setText("Save");
			for(int i=0;i<data.size();i++){
				categoryArray[i] = data.get(i).getCategory_name();
				categoryFAVIDArray[i] = data.get(i)
						.getId()+"";
			}
			final StatusSpinnerAdapterSelection adapter = new StatusSpinnerAdapterSelection(context, categoryArray,false);
			final LinearLayout ee = dialog.findViewById(R.id.share_drop_ll);
			statusSpinner_ticket.setAdapter(adapter);
			statusSpinner_ticket.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					adapter.changeSelectedPosition(position);
					setSpinerBackgorund(ee, position);

				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});

			share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
					String spinnerID=categoryFAVIDArray[statusSpinner_ticket.getSelectedItemPosition()];
					addOrRemoveMyDayTickets(myTaskList, activity, "star","wdticket",spinnerID);


				}
			});
			TextView addcategory = dialog.findViewById(R.id.addcategory);
			addcategory.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();

					addCategoryDialog(activity,-1);
				}
			});
			dialog.findViewById(R.id.closeIcon).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
		}
	}

	/**
	 * Same flow as addFavoriteModuleTicket, but for a project, using "wdproject" as the type.
	 */
	public void addFavoriteModuleProjects(String title, final ArrayList<CategoryDetail> data, final ProjectDetail.ProjectInsideData myTaskList, final Object activity) {
		String action="";
		action = myTaskList.getIs_starred()+"";
		if (action.equals("1")) {

			addOrRemoveMyDayProjects(myTaskList, activity, "star","wdproject","");



		} else {
			Log.e("StatusChangeDialog-->", "callll---");
			int size = getScreenWidth();
			int width = size - ((20 * size) / 100);
			final Dialog dialog = new Dialog(context);
			dialog.setCancelable(true);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_update_status);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.getWindow().setDimAmount(0.80f);
			dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
			dialog.show();
			TextView titleText = dialog.findViewById(R.id.titleText);
			titleText.setText(title);
			titleText.setText("Add to Favorites");
			String categoryArray[]=new String[data.size()];
			final String categoryFAVIDArray[]=new String[data.size()];
			((TextView) dialog.findViewById(com.zenlevel.workdesk.R.id.title_txt)).setText("Select Category");
			statusSpinner_ticket = dialog.findViewById(R.id.statusSpinner_ticket);
			TextView share = dialog.findViewById(R.id.shareBtn);

			share.setText("Save");
			for(int i=0;i<data.size();i++){
				categoryArray[i] = data.get(i).getCategory_name();
				categoryFAVIDArray[i] = data.get(i)
						.getId()+"";
			}
			final StatusSpinnerAdapterSelection adapter = new StatusSpinnerAdapterSelection(context, categoryArray,false);
			final LinearLayout ee = dialog.findViewById(R.id.share_drop_ll);
			statusSpinner_ticket.setAdapter(adapter);
			statusSpinner_ticket.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					adapter.changeSelectedPosition(position);
					setSpinerBackgorund(ee, position);

				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});

			share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
					String spinnerID=categoryFAVIDArray[statusSpinner_ticket.getSelectedItemPosition()];
					addOrRemoveMyDayProjects(myTaskList, activity, "star","wdproject",spinnerID);


				}
			});
			TextView addcategory = dialog.findViewById(R.id.addcategory);
			addcategory.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();

					addCategoryDialog(activity,-1);
				}
			});
			dialog.findViewById(R.id.closeIcon).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
		}
	}


	public void setCategoryValues(ArrayList<CategoryDetail> data){
		// Needs statusSpinner_ticket to have been set by an earlier favorites dialog. It refills
		// whichever spinner was opened last. The two getEnv() arrays are parallel, so the name at
		// index i belongs to the id at index i.
		getEnv().categoryFAVArray=new String[data.size()];
		getEnv().categoryFAVIDArray=new String[data.size()];
		for(int i=0;i<data.size();i++){
			getEnv().categoryFAVArray[i] = data.get(i).getCategory_name();
			getEnv().categoryFAVIDArray[i] = data.get(i)
					.getId()+"";
		}

		statusSpinner_ticket.setAdapter(new SpinnerCustomAdapter(context,
				R.layout.inflate_spinner_item, getEnv().categoryFAVArray,0));
	}

	/**
	 * Returns an empty list when nothing is stored under "grouplist". Only a stored list gets the
	 * "Select Group" placeholder (id -1) at index 0, and only for advanced search, so callers must
	 * skip id -1.
	 */
	public static ArrayList<groupPojo.Group> getGroupList(Context context,boolean isAdvancedSearch){
		ArrayList<groupPojo.Group> groupList = new ArrayList<>();
		SharedPreferences sharedPreferences = context.getSharedPreferences("grouplist", Context.MODE_PRIVATE);
		Gson gson = new Gson();
		String json = sharedPreferences.getString("grouplist", "");
		if (json.isEmpty()) {
		}else {
			Type type = new TypeToken<List<groupPojo.Group>>() {}.getType();
			groupList = gson.fromJson(json, type);
			if(isAdvancedSearch){
				groupPojo.Group groupPojo=new groupPojo.Group();
				groupPojo.setGroupName("Select Group");
				groupPojo.setId(-1);
				groupList.add(0,groupPojo);
			}
		}

		return groupList;
	}

	public boolean isEmailValid(CharSequence email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	public boolean isInternetConnected() {
		ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = conMan.getActiveNetworkInfo();

		// A network that is still connecting counts as connected.
		return (networkInfo != null && networkInfo.isConnectedOrConnecting());
	}

	/**
	 * Sizes a ListView to show every row at once. All rows share one fixed height (the dimension),
	 * plus one extra row. Example: 3 rows, a 40 px dimension and a 2 px divider give 4*40 + 2*2 =
	 * 164 px. With 0 rows the result is 40 - 2 = 38 px.
	 */
	public void setListViewHeightBasedOnChildren(ListView myListView) {
		ListAdapter adapter = myListView.getAdapter();
		if (adapter == null)
			return;
		int totalHeight = 0;
		// every row is counted with the same fixed height, plus one extra row
		for (int i = 0; i < adapter.getCount(); i++) {
			View childView = adapter.getView(i, null, myListView);
			childView.measure(0, 0);

			totalHeight = (int) (totalHeight+context.getResources().getDimension(R.dimen.profile_pic_top_margin));
		}
		totalHeight=(int) (totalHeight+context.getResources().getDimension(R.dimen.profile_pic_top_margin));
		ViewGroup.LayoutParams params = myListView.getLayoutParams();
		params.height = totalHeight + (myListView.getDividerHeight() * (adapter.getCount() - 1));
		myListView.setLayoutParams(params);
		myListView.requestLayout();
	}

	public void noInternetConnectionMsg() {
		Intent intent = new Intent(context, NoInternetScreen.class);
		context.startActivity(intent);
	}

	public SpannableStringBuilder addMandatoryFields(TextView txt){
		// Every "*" is stripped first, so exactly one red "*" is appended. Calling this again on
		// its own output never doubles the mark.
		String text=txt.getText().toString().trim().replace("*","");
		String mandatoryColorSign="*";
		if(text.contains("*")){
			mandatoryColorSign="";
		}
		SpannableStringBuilder ssbuilder2 = new SpannableStringBuilder();
		ssbuilder2.append(text);
		int end2 = ssbuilder2.length();
		ssbuilder2.append(mandatoryColorSign);
		int endTwo2 = ssbuilder2.length();
		// The red span covers only the appended "*". The label text keeps its own color.
		ssbuilder2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.red_alert_color)),end2, endTwo2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ssbuilder2;
	}

	/**
	 * Input must be in "yyyy-MM-dd HH:mm:ss". Type 0 gives "yyyy-MM-dd", and any other type gives
	 * "dd MMM yyyy", whose month name follows the device locale. Null or empty input returns "".
	 */
	public String changeDateOnCalendarEvent(String date,int type){
		if(date!=null && !date.equalsIgnoreCase("")) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			Date result = null;
			try {
				result = dateFormat.parse(date);
			} catch (Exception e) {
				e.printStackTrace();
			}
			SimpleDateFormat simpleDateFormat;
			if(type==0){
				simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
			}else{
				simpleDateFormat=new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
			}
			return simpleDateFormat.format(result);
		}else{
			return "";
		}
	}

	/**
	 * Input must be in "yyyy-MM-dd". The output follows the pattern in formatDate under the device
	 * locale. Null or empty input returns "".
	 */
	public String changeDateOnProjectt(String date,int type,String formatDate){
		if(date!=null && !date.equalsIgnoreCase("")) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
			Date result = null;
			try {
				result = dateFormat.parse(date);
			} catch (Exception e) {
				e.printStackTrace();
			}
			SimpleDateFormat simpleDateFormat;
				simpleDateFormat=new SimpleDateFormat(formatDate, Locale.getDefault());

			return simpleDateFormat.format(result);
		}else{
			return "";
		}
	}
}

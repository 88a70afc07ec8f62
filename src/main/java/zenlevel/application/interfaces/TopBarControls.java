/*
 * Callbacks for driving a top bar: badge counts, icon swaps given an int resource id and a color
 * string, visibility toggles, title and group text, and a spinner filled from a group list; the
 * interface holds no state, so each call's effect is up to the implementer.
 */
package zenlevel.application.interfaces;

import zenlevel.application.pojo.groupPojo;

import java.util.ArrayList;

public interface TopBarControls {
    public void setNotificationCount(int unreadMessageNumber);

    public void changeMenuIcon(int resourceId,String color);
    public void changeFilterIcon(int resourceId,String color);
    public void changeAlertIcon(int resourceId,String color);

    /**
     * Unlike the show methods below, which take visibility as an int, this one takes it as a
     * String.
     */
    public void setBottomButtonVisible(String visibility);

    public void showFloatingButton(int image, String color);

    public void setTopGroup(String id);

    public void setTopBarTitle(String id);

    public void setwallSpinner(int position, int key ,ArrayList<groupPojo.Group> group_name_list);


    public void showSearchIcon(int visibilty, String color);

    public void showAlertsLay(int visibilty);

    public void showFilterIcon(int visibilty, String color);


    public void showAddTaskIcon(int visibilty);

    public void setPaddingFloatingButton(int value);

    public void changeTaskIcon(int resourceId, String color);

    public void setReminderCount(int unreadMessageNumber);
}

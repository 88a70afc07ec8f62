/*
 * Holds three strings, likeValue, groupnames and userId, each null until its setter runs; nothing
 * checks or converts them. The fields are package-private, so classes in this package can also set
 * them directly.
 */
package zenlevel.application.pojo;

public class sharedPeople {


    String likeValue;
    String groupnames;
    String userId;

    public String getGroupnames() {
        return groupnames;
    }

    public String getLikeValue() {
        return likeValue;
    }

    public String getUserId() {
        return userId;
    }

    public void setGroupnames(String groupnames) {
        this.groupnames = groupnames;
    }

    public void setLikeValue(String likeValue) {
        this.likeValue = likeValue;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

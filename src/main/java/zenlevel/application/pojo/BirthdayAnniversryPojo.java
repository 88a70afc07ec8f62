/*
 * Groups users under one occasion: each instance holds an occasion type, a type string, an int
 * image id and a list of UserDetail entries, each a person with a company, id, date and wish type,
 * all kept as strings.
 */
package zenlevel.application.pojo;

import java.util.ArrayList;
import java.util.List;

public class BirthdayAnniversryPojo {

    String occasionType;
    List<UserDetail> userList = new ArrayList<>();
    int img ;

    String type = "";


    /**
     * This is the only constructor, so the initial values of userList and type are always
     * replaced; passing null for either leaves it null.
     */
    public BirthdayAnniversryPojo(  String occasionType, String type, int img, ArrayList<UserDetail> userList) {
        this.occasionType = occasionType;
        this.userList = userList;
        this.type = type;
        this.img = img;
    }

    public int getImg() {
        return img;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<UserDetail> getUserList() {
        return userList;
    }

    public String getOccasionType() {
        return occasionType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Only wishtype can change after construction; every other field is fixed by the constructor.
     */
    public static class UserDetail{
        String username;
        String campnyname;
        String userid;
        String date;



        String wishtype;

        public UserDetail(String username,
                          String campnyname,
                          String userid,
                          String date,
                          String wishtype) {
            this.username = username;
            this.campnyname = campnyname;
            this.userid = userid;
            this.date = date;
            this.wishtype = wishtype;
        }

        public String getWishtype() {
            return wishtype;
        }

        public void setWishtype(String wishtype) {
            this.wishtype = wishtype;
        }

        public String getCampnyname() {
            return campnyname;
        }

        public String getUserid() {
            return userid;
        }

        public String getDate() {
            return date;
        }

        public String getUsername() {
            return username;
        }
    }
}

package zenlevel.application.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * The wall groups of the user.
 */
public class groupPojo {

    private int status;
    private String message;
    private List<Group> groups;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Group> getGroups() {
        return groups;
    }

    /**
     * One group. groupMember is a comma-separated list of user ids. The "Select Group" row added
     * on the device has id -1.
     */
    public static class Group implements Serializable {

        private Integer id;
        private Integer group_id;
        private String groupName;
        private String groupMember;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Integer getGroup_id() {
            return group_id;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getGroupMember() {
            return groupMember;
        }
    }
}

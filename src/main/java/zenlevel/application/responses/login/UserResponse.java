/*
 * Holds the signed-in user from the login reply as fields that have getters but no setters. The
 * user's settings arrive as a list of key/value entries and the role's permissions as a list of
 * Permission entries, both nested types of this class. Callers reach these lists through
 * getUser_metadata and getRolePermission and search them themselves.
 */
package zenlevel.application.responses.login;

import java.util.ArrayList;

/**
 * The signed-in user from the login reply, with the user's saved settings and role permissions.
 */
public class UserResponse {

    private int id;
    private int companyId;
    private String email;
    private String firstname;
    private String lastname;
    private String image;
    private String rolename;
    private String token;
    private String username;
    /**
     * The field and its element type share the name user_metadata; in this type position the name
     * still resolves to the nested class.
     */
    private ArrayList<user_metadata> user_metadata;
    private ArrayList<Permission> rolePermission;

    public int getId() {
        return id;
    }

    public int getCompanyId() {
        return companyId;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getImage() {
        return image;
    }

    public String getRolename() {
        return rolename;
    }

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show in this object; it is null
     * until the field is filled.
     */
    public ArrayList<user_metadata> getUser_metadata() {
        return user_metadata;
    }

    public ArrayList<Permission> getRolePermission() {
        return rolePermission;
    }

    /**
     * One saved setting of the user, as a key and its value.
     */
    public static class user_metadata {

        private String meta_key;
        private String meta_value;

        public String getMeta_key() {
            return meta_key;
        }

        public String getMeta_value() {
            return meta_value;
        }
    }

    /**
     * One permission of the user's role. id and isPermit are boxed, so callers can call toString
     * on them.
     */
    public static class Permission {

        /**
         * Boxed Integer fields stay null when no value is set, where an int would read 0.
         */
        private Integer id;
        private Integer profileId;
        private String permission;
        private String module;
        private String parentModule;
        private Integer isPermit;
        private String createdAt;

        public Integer getId() {
            return id;
        }

        public Integer getProfileId() {
            return profileId;
        }

        public String getPermission() {
            return permission;
        }

        public String getModule() {
            return module;
        }

        public String getParentModule() {
            return parentModule;
        }

        /**
         * Can return null; unboxing it straight to an int then throws a NullPointerException.
         */
        public Integer getIsPermit() {
            return isPermit;
        }

        public String getCreatedAt() {
            return createdAt;
        }
    }
}

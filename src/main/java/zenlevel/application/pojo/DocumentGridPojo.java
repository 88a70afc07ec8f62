/*
 * Gson model of a folder listing reply. The envelope carries error, message, status and the
 * folder_id being listed, and data is one DocumentGrid holding folder, file and link lists plus
 * counts for each kind. The nested types are shared: Folder.createdBy and Files.uploaded_by both
 * use CreatedBy, while DocumentGrid, Files and Folder each carry a FolderPermission, and Folder
 * adds its groups and a Permissionsv2 list. Each field is matched to its JSON key by
 * @SerializedName, so a missing key leaves the field at its Java default.
 */
package zenlevel.application.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DocumentGridPojo
{

    @SerializedName("error")
    @Expose
    public Boolean error;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("status")
    @Expose
    public Integer status;

    /**
     * The top-level folder_id is a String, while Folder.folderId in the list is an Integer, so
     * comparing the two needs an explicit conversion.
     */
    @SerializedName("folder_id")
    @Expose
    public String folderId;

    /**
     * Holds a single grid object rather than a list; it is null when the reply has no data key.
     */
    @SerializedName("data")
    @Expose
    public DocumentGrid data;

    public class DocumentGrid{

        /**
         * Each list stays null when its key is absent, while an empty JSON array gives an empty
         * list.
         */
        @SerializedName("folders")
        @Expose
        public List<Folder> folders = null;
        @SerializedName("files")
        @Expose
        public List<Files> files = null;
        /**
         * Links reuse the Files shape, so a link entry has the same attachment fields as a file.
         */
        @SerializedName("links")
        @Expose
        public List<Files> links = null;
        @SerializedName("folder_permission")
        @Expose
        public FolderPermission folderPermission;
        /**
         * Counts are boxed Integers, so null means the key was missing, which is different from a
         * real 0.
         */
        @SerializedName("images_count")
        @Expose
        public Integer imagesCount;
        @SerializedName("spreadsheet_count")
        @Expose
        public Integer spreadsheetCount;
        @SerializedName("presentation_count")
        @Expose
        public Integer presentationCount;
        @SerializedName("document_count")
        @Expose
        public Integer documentCount;
        @SerializedName("files_count")
        @Expose
        public Integer filesCount;
        @SerializedName("links_count")
        @Expose
        public Integer linksCount;
        @SerializedName("folders_count")
        @Expose
        public Integer foldersCount;

    }

    /**
     * This nested Files is the type the lists above refer to; it is a different type from the
     * doc_response.Files that DocumentArrayList holds.
     */
    public class Files
    {

        @SerializedName("folder_id")
        @Expose
        public String folder_id;
        @SerializedName("attachment_id")
        @Expose
        public String attachment_id;
        @SerializedName("attachment_title")
        @Expose
        public String attachment_title;
        @SerializedName("attachment_type")
        @Expose
        public String attachment_type;
        @SerializedName("attachment_url")
        @Expose
        public String attachment_url;
        @SerializedName("disk_path")
        @Expose
        public String disk_path;
        /**
         * Size is held as a String, so sorting or summing needs parsing first.
         */
        @SerializedName("file_size")
        @Expose
        public String file_size;
        @SerializedName("type")
        @Expose
        public String type;
        @SerializedName("meta_image")
        @Expose
        public String meta_image;
        @SerializedName("created_at")
        @Expose
        public String created_at;
        @SerializedName("updated_at")
        @Expose
        public String updated_at;
        @SerializedName("user_id")
        @Expose
        public String user_id;
        @SerializedName("folder_permission")
        @Expose
        public FolderPermission folder_permission;
        @SerializedName("uploaded_by")
        @Expose
        public CreatedBy uploaded_by;
        /**
         * This is a primitive int, so an absent is_starred key leaves 0, while Folder.is_starred
         * is an Integer and stays null in the same case.
         */
        @SerializedName("is_starred")
        @Expose
        public int is_starred;

    }

    /**
     * One group entry attached to a Folder; group_member is a single String, not a list.
     */
    public class FolderGroups
    {
        @SerializedName("id")
        @Expose
        public String id;
        @SerializedName("group_name")
        @Expose
        public String group_name;
        @SerializedName("group_member")
        @Expose
        public String group_member;
    }

    /**
     * A folder row carrying createdBy, userId and companyId, counts of child files, links and
     * folders, access flags held as Integers, and two permission forms: the FolderPermission
     * summary and a list of Permissionsv2 rows.
     */
    public class Folder
    {
        @SerializedName("created_by")
        @Expose
        public CreatedBy createdBy;
        @SerializedName("folder_permission")
        @Expose
        public FolderPermission folderPermission;
        /**
         * deletedAt, deletedBy and parentfolder are typed Object, so Gson stores whatever JSON
         * type arrives: null, a String, a Double for numbers, or a map for an object.
         */
        @SerializedName("deleted_at")
        @Expose
        public Object deletedAt;
        @SerializedName("deleted_by")
        @Expose
        public Object deletedBy;
        @SerializedName("folder_name")
        @Expose
        public String folderName;
        @SerializedName("parent_id")
        @Expose
        public String parentId;
        @SerializedName("type")
        @Expose
        public String type;
        /**
         * Stays null when the key is absent, so callers must check before iterating, as with
         * permissionsv2 below.
         */
        @SerializedName("folder_groups")
        @Expose
        public List<FolderGroups> folder_groups = null;
        @SerializedName("type_id")
        @Expose
        public Integer typeId;
        @SerializedName("user_id")
        @Expose
        public Integer userId;
        @SerializedName("company_id")
        @Expose
        public Integer companyId;
        @SerializedName("updated_at")
        @Expose
        public String updatedAt;
        @SerializedName("created_at")
        @Expose
        public String createdAt;
        @SerializedName("folder_id")
        @Expose
        public Integer folderId;
        @SerializedName("files_count")
        @Expose
        public Integer filesCount;
        @SerializedName("links_count")
        @Expose
        public Integer linksCount;
        @SerializedName("folders_count")
        @Expose
        public Integer foldersCount;
        @SerializedName("is_starred")
        @Expose
        public Integer is_starred;
        @SerializedName("is_all_user")
        @Expose
        public Integer isAllUser;
        @SerializedName("is_all_group")
        @Expose
        public Integer isAllGroup;
        @SerializedName("is_private")
        @Expose
        public Integer isPrivate;
        @SerializedName("is_del_subfolder")
        @Expose
        public Integer isDelSubfolder;
        @SerializedName("access_type")
        @Expose
        public Integer accessType;
        @SerializedName("favcat_id")
        @Expose
        public Integer favcat_id;
        @SerializedName("folder_size")
        @Expose
        public String folder_size;
        @SerializedName("parentfolder")
        @Expose
        public Object parentfolder;
        @SerializedName("permissionsv2")
        @Expose
        public List<Permissionsv2> permissionsv2 = null;

    }

    /**
     * User record shared by Folder.createdBy and Files.uploaded_by; its Integer and String fields
     * are left null when their keys are absent.
     */
    public class CreatedBy
    {

        @SerializedName("id")
        @Expose
        public Integer id;
        @SerializedName("branch_id")
        @Expose
        public Integer branchId;
        @SerializedName("department_id")
        @Expose
        public Integer departmentId;
        @SerializedName("designation_id")
        @Expose
        public Integer designationId;
        @SerializedName("gmail_id")
        @Expose
        public Integer gmailId;
        @SerializedName("profile_id")
        @Expose
        public String profileId;
        @SerializedName("mac_address")
        @Expose
        public String macAddress;
        @SerializedName("ccode")
        @Expose
        public String ccode;
        @SerializedName("gcode")
        @Expose
        public String gcode;
        @SerializedName("is_mac")
        @Expose
        public Integer isMac;
        @SerializedName("is_active")
        @Expose
        public Integer isActive;
        @SerializedName("company_id")
        @Expose
        public Integer companyId;
        @SerializedName("wall_terms")
        @Expose
        public Integer wallTerms;
        @SerializedName("is_key_load")
        @Expose
        public Integer isKeyLoad;
        @SerializedName("chat_status")
        @Expose
        public Integer chatStatus;
        @SerializedName("status")
        @Expose
        public Integer status;
        @SerializedName("wallpage_subscribe")
        @Expose
        public Integer wallpageSubscribe;
        /**
         * Typed Object like the Folder fields above, so the Java type of the value depends on the
         * JSON type received.
         */
        @SerializedName("emp_code")
        @Expose
        public Object empCode;
        @SerializedName("username")
        @Expose
        public String username;
        @SerializedName("email")
        @Expose
        public String email;
        @SerializedName("app_token")
        @Expose
        public String appToken;
        @SerializedName("initials")
        @Expose
        public String initials;
        @SerializedName("first_name")
        @Expose
        public String firstName;
        @SerializedName("last_name")
        @Expose
        public String lastName;
        @SerializedName("keepsigned_token")
        @Expose
        public String keepsignedToken;
        @SerializedName("last_login")
        @Expose
        public String lastLogin;
        @SerializedName("last_login_ip")
        @Expose
        public String lastLoginIp;
        @SerializedName("gender")
        @Expose
        public String gender;
        @SerializedName("updated_at")
        @Expose
        public String updatedAt;
        @SerializedName("created_at")
        @Expose
        public String createdAt;

    }

    /**
     * Three permission flags held as Integers, used by DocumentGrid, Files and Folder alike; null
     * means the key was not sent, which is different from 0.
     */
    public class FolderPermission
    {
        @SerializedName("is_owner")
        @Expose
        public Integer isOwner;
        @SerializedName("is_folder_edit")
        @Expose
        public Integer isFolderEdit;
        @SerializedName("is_folder_delete")
        @Expose
        public Integer isFolderDelete;

    }
    /**
     * One permission row with ids (userId, groupId, typeId, projectId), type and permitUser
     * strings, and Integer flags for view, edit, delete, download, share and owner; as with the
     * other flags, null means the key was absent.
     */
    public class Permissionsv2
    {
        @SerializedName("id")
        @Expose
        public Integer id;
        @SerializedName("user_id")
        @Expose
        public Integer userId;
        @SerializedName("group_id")
        @Expose
        public Integer groupId;
        @SerializedName("type")
        @Expose
        public String type;
        @SerializedName("type_id")
        @Expose
        public Integer typeId;
        @SerializedName("is_view")
        @Expose
        public Integer isView;
        @SerializedName("is_edit")
        @Expose
        public Integer isEdit;
        @SerializedName("is_delete")
        @Expose
        public Integer isDelete;
        @SerializedName("is_download")
        @Expose
        public Integer isDownload;
        @SerializedName("is_share")
        @Expose
        public Integer isShare;
        @SerializedName("permit_user")
        @Expose
        public String permitUser;
        @SerializedName("project_id")
        @Expose
        public Integer projectId;
        @SerializedName("share_type")
        @Expose
        public Integer shareType;
        @SerializedName("is_owner")
        @Expose
        public Integer isOwner;
        @SerializedName("updated_at")
        @Expose
        public String updatedAt;
        @SerializedName("created_at")
        @Expose
        public String createdAt;

    }

}

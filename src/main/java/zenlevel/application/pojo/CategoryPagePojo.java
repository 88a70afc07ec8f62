package zenlevel.application.pojo;

import java.util.List;

/**
 * Page categories, or the subcategories of one category.
 */
public class CategoryPagePojo {

    private int status;
    private String message;
    private List<CategorySubData> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<CategorySubData> getData() {
        return data;
    }

    /**
     * One category. The placeholder row added on the device has id -1.
     */
    public static class CategorySubData {

        private int id;
        private String categoryName;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }
    }
}

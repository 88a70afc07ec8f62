package zenlevel.application.responses.login.category;

/**
 * One category. The same class carries task categories (taskCategoryName), sub-categories
 * (subCatName), favourite categories (category_name) and ticket sub-categories (category); each
 * list fills only the name its callers read.
 */
public class CategoryDetail {

    private int id;
    private String taskCategoryName;
    private String subCatName;
    private String category_name;
    private String category;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTaskCategoryName() {
        return taskCategoryName;
    }

    public void setTaskCategoryName(String taskCategoryName) {
        this.taskCategoryName = taskCategoryName;
    }

    public String getSubCatName() {
        return subCatName;
    }

    public void setSubCatName(String subCatName) {
        this.subCatName = subCatName;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getCategory() {
        return category;
    }
}

package zenlevel.application.responses.login.doc_response;

import java.util.ArrayList;

/**
 * All folders and files of the user, plus the groups a new folder can be shared with. Files are
 * matched to their folder by folder id.
 */
public class DocumentData {

    private ArrayList<Document> documents;
    private ArrayList<Files> files;
    private ArrayList<Groups> group;

    public ArrayList<Document> getDocuments() {
        return documents;
    }

    public ArrayList<Files> getFiles() {
        return files;
    }

    public ArrayList<Groups> getGroup() {
        return group;
    }
}

/*
 * Pairs one Document with a list of doc_response Files; both stay null until their setters run,
 * and getAllFiles returns the same list that setFileList stored.
 */
package zenlevel.application.pojo;

import zenlevel.application.responses.login.doc_response.Document;
import zenlevel.application.responses.login.doc_response.Files;

import java.util.ArrayList;

public class DocumentArrayList {

    private Document document;
    private ArrayList<Files> fileList;

    public Document getAllDocuments() {
        return document;
    }

    public void setAllDocument(Document document) {
        this.document = document;
    }

    public ArrayList<Files> getAllFiles() {
        return fileList;
    }


    public void setFileList(ArrayList<Files> fileList) {
        this.fileList = fileList;
    }
}

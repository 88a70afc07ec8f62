/*
 * Holds the documents reply: a status code, a message and a DocumentData with the folders, files
 * and share groups.
 */
package zenlevel.application.responses.login.doc_response;

/**
 * Reply of the documents call.
 */
public class DocumentModule {

    private int status;
    private String message;
    private DocumentData data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DocumentData getData() {
        return data;
    }
}

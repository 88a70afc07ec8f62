/*
 * Posts a comment on a note to the server as a multipart form on a background thread, then turns
 * the reply into a CommentItem on the UI thread. The full constructor supplies the user, note,
 * token, mentioned users and text, and builds the Constant and Database helpers that onPostExecute
 * relies on. The no-argument constructor leaves those helpers null. doInBackground hands the last
 * response line to onPostExecute, which reports through the updateComment listener: errorComment
 * on session expiry or any failure, updtateCommentNotes with the new item otherwise.
 */
package zenlevel.application.web_apis;

import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MultipartUtility;
import zenlevel.application.responses.login.task_view.CommentItem;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

public class AddNoteComment extends AsyncTask<String, Void, String> {

    Context context;
    String result = "";
    String getUserId = "";
    String noteId = "";
    String token = "";

    String mentionUser = "";
    String comment = "";
    updateComment comentNewAdded;
    Constant constant = null;
    Database database;

    public void setupdateLisner(updateComment comentNewAdded) {
        this.comentNewAdded = comentNewAdded;
    }

    /**
     * Callback contract: exactly one of the two methods is called per completed request, and only
     * when a listener is set.
     */
    public interface updateComment {
        void updtateCommentNotes(CommentItem commentItem);

        void errorComment();

    }


    public AddNoteComment() {

    }

    public AddNoteComment(Context context, String getUserId, String noteId, String token, String mentionUser, String comment, updateComment comentNewAdded) {
        this.context = context;
        this.constant = new Constant(context);
        this.database = new Database(context);
        this.getUserId = getUserId;
        this.noteId = noteId;
        this.token = token;
        this.mentionUser = mentionUser;
        this.comment = comment;
        this.comentNewAdded = comentNewAdded;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            String charset = "UTF-8";

            String requestURL = Constant.URL + "notes/addcomment";

            try {

                MultipartUtility multipart = new MultipartUtility(requestURL, charset);

                multipart.addFormField("user_id", "" + getUserId);
                multipart.addFormField("note_id", noteId);
                multipart.addFormField("_token", token);
                multipart.addFormField("users", mentionUser);
                multipart.addFormField("comment", comment);

                Log.e("url---->", requestURL);
                Log.e("user_id---->", "" + getUserId);
                Log.e("users---->", "" + mentionUser);
                Log.e("note_id---->", "" + noteId);
                Log.e("comment---->", comment);

                List<String> response = multipart.finish();

                // Only the last line of the response is kept, so the JSON reply is expected on a
                // single final line.
                for (String line : response) {
                    result = line;
                }

            } catch (IOException ex) {
                ex.printStackTrace();
                // An empty result makes the JSONObject constructor in onPostExecute throw, so a
                // network failure ends in errorComment.
                return "";
            }

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        try {
            System.out.println("Description Update Meetin adap Result is  : " + result);
            JSONObject jsonRootObject = new JSONObject(result);
            String status = jsonRootObject.getString("status");
            // Status "300" means the session expired; the listener still gets errorComment so the
            // caller can undo any pending state.
            if (status.equalsIgnoreCase("300")) {
                constant.SessionExpireFunction();
                if (comentNewAdded != null) {
                    comentNewAdded.errorComment();
                }
            } else {
                // Any other status is treated as success; a missing "data" object or field throws
                // and falls through to errorComment.
                JSONObject data = jsonRootObject.getJSONObject("data");

                CommentItem comentItem = new CommentItem();

                comentItem.setComment(data.getString("comment"));
                comentItem.setUserId(constant.getUserId());
                comentItem.setCommentUsername(database.getFullName("" + constant.getUserId()));
                // The server returns the id as a string, so a non-numeric value such as "abc"
                // raises NumberFormatException and is handled as an error.
                comentItem.setId((Integer.parseInt(data.getString("comment_id"))));
                // The item gets the label "Now" instead of a server timestamp, and its author is
                // the logged-in user read from Constant and Database.
                comentItem.setCreatedAt("Now");
                Log.e("comment added---->", "---------------");
                if (comentNewAdded != null) {
                    comentNewAdded.updtateCommentNotes(comentItem);
                }
            }
        } catch (Exception e) {
            Log.e("excpetin---->", e.getLocalizedMessage());
            e.getCause();
            if (comentNewAdded != null) {
                comentNewAdded.errorComment();
            }
        }
    }
}

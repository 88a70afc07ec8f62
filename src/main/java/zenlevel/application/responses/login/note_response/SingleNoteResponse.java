package zenlevel.application.responses.login.note_response;

/**
 * Reply type of the single note request. No caller reads it, so it declares no members.
 */
public class SingleNoteResponse {
}

package zenlevel.application.activities;

import zenlevel.application.pojo.hashTagEventsPojo;

/**
 * The add meeting note screen as opened from a project's meeting notes. Everything on screen is
 * AddMeetingNote; this class only adds the receiver for the hash tag and event lists sent back by
 * GetCompanyApi.getTagsEvents.
 */
public class AddMeetingNoteNew extends AddMeetingNote {

    hashTagEventsPojo.Data tagsEventsData = null;

    /**
     * Keeps the last hash tags, events and project users received. data may be null when the
     * reply had no data key.
     */
    public void setDataonApi(hashTagEventsPojo.Data data) {
        tagsEventsData = data;
    }
}

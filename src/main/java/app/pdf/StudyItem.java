package app.pdf;

/**
 * Fields are set only in the constructor; title and server URL are what the search filter
 * matches.
 */
public class StudyItem {
    private String title;
    private String serverUrl;
    private String notes;
    private String driveUrl;

    public StudyItem(String title, String serverUrl, String driveUrl) {

        this.title = title;
        this.serverUrl = serverUrl;
        this.driveUrl = driveUrl;
        this.notes = null;
    }


    public String getDriveUrl() { return driveUrl; }
    
    public String getTitle() { return title; }
    public String getServerUrl() { return serverUrl; }
}

package app.pdf;

/**
 * Fields are set only in the constructor; title and subtitle are what the search filter matches.
 */
public class StudyItem {
    private String title;
    private String subtitle;
    private String notes;
    private String category;

    public StudyItem(String title, String subtitle, String category) {

        this.title = title;
        this.subtitle = subtitle;
        this.category = category;
        this.notes = null;
    }


    public String getCategory() { return category; }
    
    public String getTitle() { return title; }
    public String getSubtitle() { return subtitle; }
}

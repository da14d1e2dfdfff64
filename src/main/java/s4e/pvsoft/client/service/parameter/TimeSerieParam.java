package s4e.pvsoft.client.service.parameter;

/**
 * Extends the site selection with a report id and a start and end kept as plain strings. Their
 * format is not parsed here, and nothing checks that start comes before end.
 */
public class TimeSerieParam extends SiteSelectionParam {
    private String reportId;
    private String start;
    private String end;

    public String getEnd() {
        return end;
    }

    public String getReportId() {
        return reportId;
    }

    public String getStart() {
        return start;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public void setStart(String start) {
        this.start = start;
    }
}

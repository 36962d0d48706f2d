package unnamed;

public interface MapEventListener {
    /**
     * Answers a tap at (x, y), a search by id and a search by template.
     */
    void identifyAt(double x, double y, int zoomLevel, double radius);

    void searchById(String codeField);

    void searchByTemplate(String template);
}

// Stand-in for the copied ML Kit sample's scan result: the text decoded from a detected code.
package scan;

public class ScanEvent {
    private final String result;

    public ScanEvent(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}

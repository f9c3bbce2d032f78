package signals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The collected bid signals: the query of each ad unit, and the errors of those that failed.
 */
public class SignalSink {
    private final Map<String, String> queries = new HashMap<>();
    private final List<String> errors = new ArrayList<>();

    public void putQuery(String adUnitId, String query) {
        queries.put(adUnitId, query);
    }

    public String getQuery(String adUnitId) {
        return queries.get(adUnitId);
    }

    public void putError(String error) {
        errors.add(error);
    }

    public List<String> getErrors() {
        return errors;
    }
}

package app.crawler;

/**
 * Whether a rule check found an error, and its data.
 */
public class RuleCheckResult {

    private final boolean applied;
    private final String data;

    public RuleCheckResult(boolean applied, String data) {
        this.applied = applied;
        this.data = data;
    }

    public boolean isApplied() {
        return applied;
    }

    public String getData() {
        return data;
    }
}

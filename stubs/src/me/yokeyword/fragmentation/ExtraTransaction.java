// Stand-in for Fragmentation (me.yokeyword.fragmentation), which no registry serves: the transaction callers chain start() on.
package me.yokeyword.fragmentation;

public class ExtraTransaction {
    private final SupportFragment from;

    ExtraTransaction(SupportFragment from) {
        this.from = from;
    }

    // Same as from.start(to).
    public void start(ISupportFragment to) {
        from.start(to);
    }
}

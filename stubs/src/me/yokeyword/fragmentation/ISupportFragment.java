// Stand-in for Fragmentation (me.yokeyword.fragmentation), which no registry serves: the type of the fragments it moves.
package me.yokeyword.fragmentation;

public interface ISupportFragment {
}

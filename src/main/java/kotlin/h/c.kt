/*
 * Defines an integer range with step one that is empty when its start exceeds its end. All empty
 * ranges compare equal and hash to -1. e is the shared empty range 1..0.
 */
package kotlin.h

public class c(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1), ClosedRange<Int> {
    override val endInclusive: Int get() = last
    override val start: Int get() = first
    public override fun isEmpty(): Boolean = first > last
    public override fun equals(other: Any?): Boolean =
            other is c && (isEmpty() && other.isEmpty() || start == other.start && endInclusive == other.endInclusive)
    public override fun hashCode(): Int =
        if (isEmpty()) -1 else (31 * start + endInclusive)
    public override fun toString(): String = "$first..$last"
    public companion object {
        public val e: c = c(1, 0)
    }
}

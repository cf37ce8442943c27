package mc.mental.command;

import java.util.function.Predicate;

import net.minecraft.class_2168;

/** Shared command permission checks. */
public final class OperatorCheck {

	private OperatorCheck() {}

	/** Level 2: ops and command blocks, not all players. */
	public static Predicate<class_2168> operator() {
		// Each call builds a fresh predicate, which keeps no state.
		return source -> source.method_9259(2);
	}
}

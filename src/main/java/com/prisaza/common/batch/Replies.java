/*
 * List of Reply objects with helpers to test completion and collect results.
 */
package com.prisaza.common.batch;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

public class Replies<T> extends ArrayList<Reply<T>> implements List<Reply<T>> {
	@Override
	public Reply<T> get(int index) {
		return super.get(index);
	}

	@Override
	public boolean add(Reply<T> obj) {
		return super.add(obj);
	}

	public boolean done() {
		// One bit per finished reply, compared with the size: 3 replies with 2 done give 2, not 3,
		// so false; an empty list gives true.
		BitSet result = new BitSet(this.size());
		for (int i = 0; i < this.size(); i++) {
			result.set(i, this.get(i).isDone());
		}
		return result.cardinality() == this.size();
	}

	/**
	 * The results of the replies, in order; each waits for its job to end.
	 */
	public List<T> toList() {
		List<T> results = new ArrayList<T>();
		for (Reply<T> reply : this) {
			results.add(reply.get());
		}
		return results;
	}
}

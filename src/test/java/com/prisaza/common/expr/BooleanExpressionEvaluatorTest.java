/*
 * Converts infix boolean expressions over t and f into postfix, dropping spaces and applying & and
 * | strictly left to right, then evaluates the postfix string to a truth value.
 */
package com.prisaza.common.expr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BooleanExpressionEvaluatorTest {

	private final BooleanExpressionEvaluator evaluator = new BooleanExpressionEvaluator();

	@Test
	public void convertsToPostfixAndEvaluates() {
		String postfix = evaluator.infixToPrefix("(t & f) |(t&t)");
		assertEquals("tf&tt&|", postfix);
		assertTrue(evaluator.evaluate(postfix));
		// left to right without precedence: (t|f)&f
		assertEquals("tf|f&", evaluator.infixToPrefix("t|f&f"));
		assertFalse(evaluator.evaluate(evaluator.infixToPrefix("t|f&f")));
		// Parentheses are the only way to group: f&f gives false first, so t|false makes the whole
		// true.
		assertTrue(evaluator.evaluate(evaluator.infixToPrefix("t|(f&f)")));
	}
}

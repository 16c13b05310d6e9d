/*
 * Evaluates boolean expressions made of the literals t and f, the operators & and |, and
 * parentheses. infixToPrefix rewrites the infix text into postfix order with an operator stack,
 * and evaluate then computes that postfix string with an operand stack.
 */
package com.prisaza.common.expr;

import java.util.Stack;

public class BooleanExpressionEvaluator {

	private static final char[] operators = {'&', '|'};
	
	/**
	 * Whitespace is removed, and any character other than t, f, &, |, ( and ) is dropped. & and |
	 * have equal precedence and group left to right, so "t|f&f" becomes "tf|f&" and evaluates to
	 * false. The sample in main, "(t & f) |(t&t)", becomes "tf&tt&|".
	 */
	public String infixToPrefix(String expression) {
		
		Stack<Character> s = new Stack<Character>();
		StringBuilder postfix = new StringBuilder();
		expression = expression.replaceAll("\\s+", "");
		char[] chars = expression.toCharArray();
		
		for (char c : chars) {
			
			if (isOperand(c)) {
				postfix.append(c);
			}
			else if (c == '(') {
				s.push(c);
			}
			else if (c == ')') {
				// A ')' with no matching '(' pops an empty stack and throws EmptyStackException.
				char popped = s.pop();
				while (popped != '(') {
					postfix.append(popped);
					popped = s.pop();
				}
			}
			else if (isOperator(c)) {
				// Every pending operator down to the nearest '(' is emitted first, which is what
				// gives both operators the same precedence.
				while (!s.isEmpty() && (s.peek() != '(')) {
					postfix.append(s.pop());
				}
				s.push(c);
			}
		}
		// flush the operators still on the stack
		while (!s.isEmpty()) {
			char top = s.pop();
			// A '(' that was never closed is discarded here.
			if (top != '(') {
				postfix.append(top);
			}
		}
		
		return postfix.toString();
	}
	
	/**
	 * Any character that is not t or f is treated as an operator. For "tf&tt&|": t&f gives f, t&t
	 * gives t, and then f|t gives true. Operand order does not matter because both operators are
	 * commutative.
	 */
	public boolean evaluate(String postfix) {
		Stack<Character> s = new Stack<Character>();
		
		char[] chars = postfix.toCharArray();
		
		for (char c : chars) {
			
			if (isOperand(c)) {
				s.push(c);
			}
			else {
				char op1 = s.pop();
			    char op2 = s.pop();
			    char answer = evalBoolean(op1, c, op2);
			    s.push(answer);
			}
		}
		char result = s.pop();
		return convert(result);
	}
	
	private char evalBoolean(char op1, char c, char op2) {
		if (c == '&') {
			return (convert(op1) && convert(op2)) ? 't' : 'f';
		}
		else if (c == '|') {
			return (!convert(op1) && !convert(op2)) ? 'f' : 't';
		}
		// An operator other than & or | yields f.
		return 'f';
	}

	private boolean convert(char ch) {
		if (ch == 't') {
			return true;
		}
		return false;
	}
	

	private boolean isOperator(char c) {
		if (c == '&' || c=='|') {
			return true;
		}
		return false;
	}

	private boolean isOperand(char c) {
		if (c == 't' || c == 'f') {
			return true;	
		}
		return false;
	}

	public static void main(String[] args) {
		BooleanExpressionEvaluator x = new BooleanExpressionEvaluator();
		String val = "(t & f) |(t&t)";
		System.err.println(val);
		System.out.println(x.infixToPrefix(val));
		System.out.println(x.evaluate(x.infixToPrefix(val)));
	}
	
}

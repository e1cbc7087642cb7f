/*
 * The query language: one or more terms, each a word (where * stands for any run of letters and
 * ? for one) or a phrase of words in double quotes. The parser throws on any error.
 */
grammar Query;

@header {
package org.quabetor.queryengine;

import java.util.ArrayList;
import java.util.List;
}

@lexer::header {
package org.quabetor.queryengine;
}

@members {
	protected Object recoverFromMismatchedToken(IntStream input, int ttype, BitSet follow)
			throws RecognitionException {
		throw new MismatchedTokenException(ttype, input);
	}
}

@rulecatch {
	catch (RecognitionException re) {
		throw re;
	}
}

/** Each term is the list of its word patterns. */
query returns [List<List<String>> terms]
@init { $terms = new ArrayList<List<String>>(); }
	: (term { $terms.add($term.words); })+ EOF
	;

term returns [List<String> words]
@init { $words = new ArrayList<String>(); }
	: WORD { $words.add($WORD.text); }
	| QUOTE (WORD { $words.add($WORD.text); })+ QUOTE
	;

WORD : ({Character.isLetterOrDigit(input.LA(1)) || input.LA(1) == '*' || input.LA(1) == '?'}?=> ~('"' | ' ' | '\t' | '\r' | '\n'))+ ;

QUOTE : '"' ;

WS : (' ' | '\t' | '\r' | '\n')+ { $channel = HIDDEN; } ;

OTHER : . ;

/*
 * Scores how alike two texts are in two ways. One is a character-level ratio built on Levenshtein
 * edit distance after stop words are stripped. The other is a term-overlap score, where a Lucene
 * English analyzer and query parser cut each text into stemmed terms. getMatchingTermsScore calls
 * getTermsInText once per text with the same options and compares the two resulting sets.
 */
package com.allavan.b2c.util;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.lucene.analysis.en.EnglishAnalyzer;
import org.apache.lucene.analysis.util.CharArraySet;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryparser.classic.QueryParser;
import org.apache.lucene.search.Query;
import org.apache.lucene.util.Version;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TextMiningUtility
{
	public final static Logger logger_ = LoggerFactory.getLogger(TextMiningUtility.class);
	public final static Version LUCENE_VERSION = Version.LUCENE_42;
	/**
	 * Every extracted Term carries this same field, so two Terms from different texts are equal
	 * exactly when their text matches.
	 */
	private final static String FIELD_NAME = "name";

	private static EnglishAnalyzer createEnglishAnalyzer(List<String> stopWordsList)
	{
		CharArraySet customStopWords = new CharArraySet(LUCENE_VERSION, stopWordsList, true);
		return new EnglishAnalyzer(LUCENE_VERSION, customStopWords);
	}

	public static double getSimilarity(String text1, String text2, List<String> stopWordsList, boolean caseSensitive)
	{
		if (!caseSensitive)
		{
			text1 = text1.toLowerCase();
			text2 = text2.toLowerCase();
		}

		for (String word : stopWordsList)
		{
			if (!caseSensitive)
			{
				word = word.toLowerCase();
			}
			// Quoting makes characters such as dots in a stop word match literally, and the word
			// boundaries keep "an" from being cut out of "and".
			String wordPattern = "\\b" + Pattern.quote(String.valueOf(word)) + "\\b";
			text1 = text1.replaceAll(wordPattern, "");
			text2 = text2.replaceAll(wordPattern, "");

			// Whitespace is collapsed only inside this loop, so with an empty stop-word list the
			// texts are compared untrimmed.
			text1 = text1.replaceAll("[\\s]+", " ").trim();
			text2 = text2.replaceAll("[\\s]+", " ").trim();
		}
		String longer = text1, shorter = text2;
		if (text1.length() < text2.length())
		{
			longer = text2;
			shorter = text1;
		}
		int longerLength = longer.length();
		if (longerLength == 0)
		{
			return 1.0;
		}
		// Example: "abc" against "abd" has distance 1, giving (3 - 1) / 3 ≈ 0.67; identical texts
		// give 1.0.
		return (longerLength - editDistance(longer, shorter)) / (double) longerLength;
	}

	public static int editDistance(String text1, String text2)
	{
		return StringUtils.getLevenshteinDistance(text1, text2);
	}

	public static Set<Term> getTermsInText(String text, boolean removeAllNumericTerms, boolean removeAllSpecialCharacter,
			List<String> stopWordsList)
	{
		Set<Term> resultQueryTerms = new HashSet<Term>();
		if (StringUtils.isBlank(text))
			return resultQueryTerms;

		text = StringUtils.trimToEmpty(text);

		if (removeAllSpecialCharacter)
			text = text.replaceAll("[^\\dA-Za-z ]", " ");

		if (removeAllNumericTerms)
			text = text.replaceAll("\\b([0-9]+)\\b", "");

		try
		{
			EnglishAnalyzer analyzer = createEnglishAnalyzer(stopWordsList);
			QueryParser queryParser = new QueryParser(LUCENE_VERSION, FIELD_NAME, analyzer);
			// Escaping stops characters the parser treats as syntax from being read as operators;
			// the analyzer then lower-cases each word, drops stop words ignoring case, and stems
			// what is left.
			Query resultQuery = queryParser.parse(QueryParser.escape(text));
			resultQuery.extractTerms(resultQueryTerms);

		} catch (Exception e)
		{
			// A parse failure is only logged, and the set is returned with whatever terms it
			// holds, possibly none.
			logger_.error("Error while getting terms in the text", e);
		}

		return resultQueryTerms;
	}

	public static double getMatchingTermsScore(String text1, String text2, int minTermsToMatch, int minTermsInText,
			int maxTermsRemainingAfterMatch, boolean removeAllNumericTerms, boolean removeAllSpecialCharacter,
			List<String> stopWordsList)
	{
		int numberOfTermsInText1 = 0;
		int numberOfTermsInText2 = 0;

		// search Terms
		Set<Term> text1Terms = null;
		Set<Term> text2Terms = null;

		// Analyse Terms
		int numberOfCommonTerms = 0;

		try
		{
			text1Terms = getTermsInText(text1, removeAllNumericTerms, removeAllSpecialCharacter, stopWordsList);
			text2Terms = getTermsInText(text2, removeAllNumericTerms, removeAllSpecialCharacter, stopWordsList);

			numberOfTermsInText1 = text1Terms.size();
			numberOfTermsInText2 = text2Terms.size();

			if (numberOfTermsInText1 == 0 || numberOfTermsInText2 == 0)
				return 0;

			if (minTermsInText > 0 && (numberOfTermsInText1 < minTermsInText || numberOfTermsInText2 < minTermsInText))
				return 0;

			// keep only the terms common to both texts
			text1Terms.retainAll(text2Terms);
			// retainAll shrinks text1Terms in place, which is why its original size was saved
			// first.
			numberOfCommonTerms = text1Terms.size();

			// The match minimum applies only when text1 has at least that many terms; a shorter
			// text1 is not held to it.
			if (minTermsToMatch > 0 && numberOfTermsInText1 >= minTermsToMatch && numberOfCommonTerms < minTermsToMatch)
				return 0;

			// Example: 4 terms in text1, 2 in common and a limit of 1 leave 2 unmatched, so the
			// score is 0.
			if (maxTermsRemainingAfterMatch >= 0 && ((numberOfTermsInText1 - numberOfCommonTerms) > maxTermsRemainingAfterMatch))
				return 0;
		} catch (Exception e)
		{
			logger_.error("Unable to handle textMatchingAlgorithm", e);
			return 0;
		}
		// Averages the shared fraction of each text: 4 and 2 terms with 2 in common give (0.5 +
		// 1.0) / 2 = 0.75.
		return ((double) numberOfCommonTerms / (double) numberOfTermsInText1 + (double) numberOfCommonTerms / (double) numberOfTermsInText2) / 2;
	}
}

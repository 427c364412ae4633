/*
 * Reads the raw tab-separated questions resource once into static easy and hard lists, and
 * restores the ids of already answered questions from the "Questions" shared preferences. The
 * query methods filter those lists by category and by a highest allowed id, which depends on
 * purchase state and bonus counts. They can also drop answered ids, then shuffle and trim the
 * result. LoadQuestions must run first, because the lists and id sets it creates are read by every
 * other method here. Answered ids are kept both in memory and as comma-joined strings in
 * preferences, and MarkQuestionAsAnswered and ResetAnsweredQuestions change both together.
 */
package homes.jared.wwiiquiz.model;

import android.content.Context;
import android.content.SharedPreferences;

import homes.jared.wwiiquiz.PurchaseHelper;
import homes.jared.wwiiquiz.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class QuestionLogic {
    /**
     * Base id limits for users without the full purchase; GetMaxAvailableQuestionId adds bonus
     * counts on top of the same values, written there as literals.
     */
    public static final int lastFreeEasyQuestionId = 85;
    public static final int lastFreeHardQuestionId = 385;
    public static final int maxBonusApprenticeQuestions = 50;
    public static final int maxBonusMasterQuestions = 110;
    /**
     * Keys in the "Questions" preferences; the two answered keys hold comma-separated ids such as
     * "3,17,42".
     */
    public static final String SETTING_ANSWERED_EASY_QUESTIONS = "AnsweredEasyQuestionIds";
    public static final String SETTING_ANSWERED_HARD_QUESTIONS = "AnsweredHardQuestionIds";
    public static final String SETTING_BONUS_APPRENTICE_QUESTIONS = "NoOfBonusApprenticeQuestions";
    public static final String SETTING_BONUS_MASTER_QUESTIONS = "NoOfBonusMasterQuestions";
    /**
     * Mirrors of the stored answered ids, rewritten to preferences on each change so they survive
     * a restart.
     */
    private static HashSet<Integer> answeredEasyQuestionIds;
    private static HashSet<Integer> answeredHardQuestionIds;
    /**
     * Set only by LoadQuestions; while null, MarkQuestionAsAnswered and ResetAnsweredQuestions do
     * nothing.
     */
    private static Context appContext;
    /**
     * Becomes true only after the whole resource has been read without an IOException.
     */
    public static boolean IsInitialised;
    private static List<WWIIQuestion> easyQuestions;
    private static List<WWIIQuestion> hardQuestions;

    public static void LoadQuestions(Context context) {
        // A second call returns at once, even if the first ended on an IOException and left
        // IsInitialised false.
        if (easyQuestions != null) {
            return;
        }
        appContext = context;
        easyQuestions = new ArrayList<>();
        hardQuestions = new ArrayList<>();
        answeredEasyQuestionIds = new HashSet<>();
        answeredHardQuestionIds = new HashSet<>();
        SharedPreferences p = appContext.getSharedPreferences("Questions", Context.MODE_PRIVATE);
        String answeredHardQuestionsString = p.getString(SETTING_ANSWERED_HARD_QUESTIONS, "");
        String answeredEasyQuestionsString = p.getString(SETTING_ANSWERED_EASY_QUESTIONS, "");
        // The empty default means no answered ids; splitting "" would yield one empty string, and
        // parseInt would throw on it.
        if (!answeredHardQuestionsString.isEmpty()) {
            String[] questionIds = answeredHardQuestionsString.split(",");

            for(int i = 0; i < questionIds.length; ++i) {
                answeredHardQuestionIds.add(Integer.parseInt(questionIds[i]));
            }
        }

        if (!answeredEasyQuestionsString.isEmpty()) {
            String[] questionIds = answeredEasyQuestionsString.split(",");

            for(int i = 0; i < questionIds.length; ++i) {
                answeredEasyQuestionIds.add(Integer.parseInt(questionIds[i]));
            }
        }

        // The file holds dates in the US short style with a four-digit year, e.g. "9/1/1939" (a
        // two-digit year is read as one near today), and each is shown again in the device
        // locale's medium style.
        DateFormat dateFormatter = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
        DateFormat usDateFormatter = DateFormat.getDateInstance(DateFormat.SHORT, Locale.US);
        // The resource is decoded with the platform default charset, because no charset is given
        // to the reader.
        InputStream inputStream = context.getResources().openRawResource(R.raw.questions);
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        int lineNum = 0;

        try {
            String line;
            while((line = reader.readLine()) != null) {
                // The first line is the header row
                if (lineNum > 0 && line.length() > 2) {
                    // Lines of two characters or fewer are skipped too, so a trailing blank line
                    // adds no question. String.split drops trailing empty fields, so a row with an
                    // empty last column yields 14 fields, not 15.
                    String[] fields = line.split("\\t");

                    for(int f = 0; f < fields.length; ++f) {
                        if (fields[f].startsWith("\"")) {
                            // Strip the surrounding quotes and unescape doubled quotes
                            fields[f] = fields[f].substring(1, fields[f].length() - 1);
                            // For example, a column holding "He said ""No""" ends up as He said
                            // "No".
                            if (fields[f].contains("\"\"")) {
                                fields[f] = fields[f].replace("\"\"", "\"");
                            }
                        } else if (fields[f].startsWith("#")) {
                            // Dates are wrapped in '#' and reformatted for the current locale
                            fields[f] = fields[f].substring(1, fields[f].length() - 1);

                            // For example, #9/1/1939# is read as 9/1/1939 and shown in US English
                            // as Sep 1, 1939; if parsing fails, the unwrapped text is kept as it
                            // is.
                            try {
                                Date date = usDateFormatter.parse(fields[f]);
                                fields[f] = dateFormatter.format(date);
                            } catch (ParseException e) {
                            }
                        }
                    }

                    WWIIQuestion question = new WWIIQuestion(fields);
                    // The questions file, not the list, decides difficulty: WWIIQuestion sets
                    // IsHard from its difficulty column.
                    if (question.IsHard) {
                        hardQuestions.add(question);
                    } else {
                        easyQuestions.add(question);
                    }
                }

                ++lineNum;
            }

            IsInitialised = true;
        } catch (IOException exception) {
            // The questions read before the failure stay in the lists.
            exception.printStackTrace();
        } finally {
            try {
                // Closing the reader also closes the underlying resource stream.
                reader.close();
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }

    }

    /**
     * Hard questions must have an id no higher than the limit and match any of up to three
     * categories. Easy questions ignore categories and are cut by position instead.
     */
    public static List<WWIIQuestion> GetMatchingQuestions(List<QuestionCategory> categories, boolean hard, Context appContext) {
        // The appContext parameter hides the static field of the same name within this method.
        int maxId = GetMaxAvailableQuestionId(hard, appContext);
        List<WWIIQuestion> matchingQuestions = new ArrayList<>();
        if (hard) {
            for (WWIIQuestion question : hardQuestions) {
                // With a limit of 385, a hard question with Id 400 is left out whatever its
                // categories.
                if (maxId >= question.Id && (categories.contains(question.Category) || question.OtherCategory != null && categories.contains(question.OtherCategory) || question.TertiaryCategory != null && categories.contains(question.TertiaryCategory))) {
                    matchingQuestions.add(question);
                }
            }

            return matchingQuestions;
        } else {
            // maxId counts list positions, not ids: a limit of 85 gives the first 85 easy rows in
            // file order. The limit must not exceed the number of easy questions, or subList
            // throws. The result is a view backed by easyQuestions.
            matchingQuestions = easyQuestions.subList(0, maxId);
            return matchingQuestions;
        }
    }

    /**
     * Counts what GetQuestions would choose from before its shuffle and its cut to the requested
     * count.
     */
    public static int GetCountOfMatchingQuestions(List<QuestionCategory> categories, boolean hard, boolean includeAlreadyAnswered, Context appContext) {
        List<WWIIQuestion> matchingQuestions = GetMatchingQuestions(categories, hard, appContext);
        if (includeAlreadyAnswered) {
            return matchingQuestions.size();
        } else {
            int count = 0;

            for (WWIIQuestion question : matchingQuestions) {
                if (hard) {
                    if (!answeredHardQuestionIds.contains(question.Id)) {
                        ++count;
                    }
                } else if (!answeredEasyQuestionIds.contains(question.Id)) {
                    ++count;
                }
            }

            return count;
        }
    }

    /**
     * Full purchase gives 495 hard or 135 easy. Otherwise the base plus stored bonuses applies:
     * with 20 bonus master questions the hard limit is 385 + 20 = 405. Mode 0 is MODE_PRIVATE.
     */
    private static int GetMaxAvailableQuestionId(boolean hard, Context appContext) {
        SharedPreferences p = appContext.getSharedPreferences("Questions", 0);
        boolean hasAllQuestions = PurchaseHelper.AreExtraQuestionsPurchased(appContext);
        if (hard) {
            if (hasAllQuestions) {
                return 495;
            } else {
                int additionalQuestionsPurchased = p.getInt("NoOfBonusMasterQuestions", 0);
                return 385 + additionalQuestionsPurchased;
            }
        } else if (hasAllQuestions) {
            return 135;
        } else {
            int additionalQuestionsPurchased = p.getInt("NoOfBonusApprenticeQuestions", 0);
            return 85 + additionalQuestionsPurchased;
        }
    }

    public static List<WWIIQuestion> GetQuestions(List<QuestionCategory> categories, int count, boolean hard, boolean includeAlreadyAnswered, Context context) {
        List<WWIIQuestion> matchingQuestions = GetMatchingQuestions(categories, hard, context);
        List<WWIIQuestion> questions = new ArrayList<>();
        if (includeAlreadyAnswered) {
            // Copying into a new list matters, because the easy result is a view of easyQuestions
            // and shuffling it in place would reorder the loaded list itself.
            questions.addAll(matchingQuestions);
        } else {
            for (WWIIQuestion question : matchingQuestions) {
                if (hard) {
                    if (!answeredHardQuestionIds.contains(question.Id)) {
                        questions.add(question);
                    }
                } else if (!answeredEasyQuestionIds.contains(question.Id)) {
                    questions.add(question);
                }
            }
        }

        Collections.shuffle(questions);
        // A request above the pool size is capped, so asking for 20 from a pool of 12 returns 12.
        if (count > questions.size()) {
            count = questions.size();
        }

        questions = questions.subList(0, count);

        for (WWIIQuestion question : questions) {
            // This shuffles the shared WWIIQuestion objects in place, so the new answer order
            // persists into later quizzes. After it, the correct answer is found through
            // CorrectAnswer, not by its position.
            Collections.shuffle(question.Answers);
        }

        return questions;
    }

    /**
     * Returns hard questions with ids 131 to 135, ids above 490, or one of six listed ids. Easy
     * questions are never included.
     */
    public static List<WWIIQuestion> GetTestQuestions() {
        List<WWIIQuestion> matchingQuestions = new ArrayList<>();

        for (WWIIQuestion question : hardQuestions) {
            if (question.Id > 130 && (question.Id <= 135 || question.Id > 490 || question.Id == 223 || question.Id == 251 || question.Id == 325 || question.Id == 375 || question.Id == 384 || question.Id == 442)) {
                matchingQuestions.add(question);
            }
        }

        return matchingQuestions;
    }

    /**
     * Writes only when the id is new. commit saves synchronously, and a HashSet gives no fixed
     * order to the joined string.
     */
    public static void MarkQuestionAsAnswered(WWIIQuestion question) {
        if (appContext != null) {
            SharedPreferences.Editor e = appContext.getSharedPreferences("Questions", Context.MODE_PRIVATE).edit();
            if (question.IsHard) {
                if (!answeredHardQuestionIds.contains(question.Id)) {
                    answeredHardQuestionIds.add(question.Id);
                    e.putString(SETTING_ANSWERED_HARD_QUESTIONS, join(answeredHardQuestionIds, ","));
                    e.commit();
                }
            } else if (!answeredEasyQuestionIds.contains(question.Id)) {
                answeredEasyQuestionIds.add(question.Id);
                e.putString(SETTING_ANSWERED_EASY_QUESTIONS, join(answeredEasyQuestionIds, ","));
                e.commit();
            }

        }
    }

    /**
     * Both keys are cleared in one commit, so preferences never hold one list cleared and the
     * other not.
     */
    public static void ResetAnsweredQuestions() {
        if (appContext != null) {
            SharedPreferences.Editor e = appContext.getSharedPreferences("Questions", Context.MODE_PRIVATE).edit();
            answeredHardQuestionIds.clear();
            e.putString(SETTING_ANSWERED_HARD_QUESTIONS, "");
            answeredEasyQuestionIds.clear();
            e.putString(SETTING_ANSWERED_EASY_QUESTIONS, "");
            e.commit();
        }
    }

    /**
     * For example, [3, 17, 42] gives "3,17,42"; an empty collection gives "".
     */
    static String join(Collection<?> s, String delimiter) {
        StringBuilder builder = new StringBuilder();
        Iterator<?> iter = s.iterator();

        while(iter.hasNext()) {
            builder.append(iter.next());
            if (!iter.hasNext()) {
                break;
            }

            builder.append(delimiter);
        }

        return builder.toString();
    }
}

/*
 * Builds one quiz question, either from a parsed questions-file row or from values supplied
 * directly. The row layout is: id, question, correct answer, second answer, optional third and
 * fourth answers, difficulty, up to three categories, image name at index 13, and optional
 * comments at index 14. A row needs at least 14 fields; columns 10 to 12 are not read.
 */
package homes.jared.wwiiquiz.model;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WWIIQuestion {
    public List<String> Answers;
    public QuestionCategory Category;
    public List<QuestionCategory> Categories;
    public QuestionCategory TertiaryCategory;
    public String Comments;
    public String CorrectAnswer;
    public Integer Id;
    public QuestionImage Image;
    public Boolean IsHard;
    public QuestionCategory OtherCategory;
    public String Question;

    public WWIIQuestion(String[] fields) {
        Id = Integer.parseInt(fields[0]);
        Question = fields[1];
        CorrectAnswer = fields[2];
        Answers = new ArrayList<>();
        // The correct answer goes first in Answers, until GetQuestions shuffles the list.
        Answers.add(fields[2]);
        Answers.add(fields[3]);
        // Questions have either two or four answers
        if (!fields[4].isEmpty()) {
            Answers.add(fields[4]);
            Answers.add(fields[5]);
        }

        // Any value other than exactly "Hard" makes the question easy.
        if (fields[6].equals("Hard")) {
            IsHard = true;
        } else {
            IsHard = false;
        }

        // valueOf throws IllegalArgumentException on any name not in QuestionCategory.
        Category = QuestionCategory.valueOf(fields[7]);
        Categories = new ArrayList<>();
        Categories.add(Category);
        if (!fields[8].isEmpty()) {
            OtherCategory = QuestionCategory.valueOf(fields[8]);
            Categories.add(OtherCategory);
        }

        if (!fields[9].isEmpty()) {
            TertiaryCategory = QuestionCategory.valueOf(fields[9]);
            Categories.add(TertiaryCategory);
        }

        Image = QuestionImage.valueOf(fields[13]);
        if (fields.length > 14) {
            Comments = fields[14].trim();
        }

    }

    /**
     * The first answer is taken as correct; Id, IsHard, Categories and TertiaryCategory stay null.
     */
    public WWIIQuestion(String question, List<String> answers, QuestionCategory cat1, QuestionCategory cat2, QuestionImage image, String comments) {
        Question = question;
        Answers = answers;
        CorrectAnswer = answers.get(0);
        Category = cat1;
        OtherCategory = cat2;
        Image = image;
        Comments = comments;
    }

    /**
     * Each answer is parsed and reformatted as a date, and answers that fail to parse are dropped.
     * The first answer that parses becomes CorrectAnswer, and if none parse, Answers.get(0) throws
     * IndexOutOfBoundsException.
     */
    public WWIIQuestion(String question, DateFormat inputDateFormat, DateFormat outputDateFormat, List<String> answers, QuestionCategory cat1, QuestionCategory cat2, QuestionImage image, String comments) {
        Question = question;
        Answers = new ArrayList<>();

        for (String dateStr : answers) {
            try {
                Date inputDate = inputDateFormat.parse(dateStr);
                String outputDate = outputDateFormat.format(inputDate);
                Answers.add(outputDate);
            } catch (ParseException ex) {
            }
        }

        CorrectAnswer = Answers.get(0);
        Category = cat1;
        OtherCategory = cat2;
        Image = image;
        Comments = comments;
    }
}

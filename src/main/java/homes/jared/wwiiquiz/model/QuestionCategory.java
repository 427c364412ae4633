/*
 * Six question categories; questions-file text must match them exactly, since WWIIQuestion parses
 * them with valueOf.
 */
package homes.jared.wwiiquiz.model;

public enum QuestionCategory {
    Chronology,
    Equipment,
    Operations,
    Personalities,
    Political,
    WarEconomy;
}

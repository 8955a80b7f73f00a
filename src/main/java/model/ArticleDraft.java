package model;

import app.data.local.ArticleEntity;
import app.data.local.SessionRecord;

/**
 * The article screen's name for SessionRecord, the editor's draft of an own article.
 */
public class ArticleDraft extends SessionRecord {

    /**
     * ArticleEntity is the one ArticleData there is.
     */
    public ArticleDraft(ArticleData article) {
        super((ArticleEntity) article);
    }
}

package cn.lansabex.huozhu.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A help question (row type 0). Its answer is fetched on expand and added as a Content sub-item
 * (row type 1).
 */
public class QuestionModel extends AbstractExpandableItem<QuestionModel.Content> implements MultiItemEntity {
    private String qid;
    private String title;

    public String getQid() {
        return qid;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * The answer row; content is HTML.
     */
    public static class Content implements MultiItemEntity {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        @Override
        public int getItemType() {
            return 1;
        }
    }
}

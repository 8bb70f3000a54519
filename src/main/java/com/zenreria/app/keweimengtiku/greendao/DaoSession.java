/*
 * Builds one session over an open database from the master's per-DAO configs. For each of the
 * three entity types it copies the master's config, starts an identity scope of the requested type
 * on the copy, builds the DAO on that copy and registers the DAO under its entity class. Callers
 * reach the tables through the three getters, and clear empties all three scopes together.
 */
package com.zenreria.app.keweimengtiku.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.zenreria.app.keweimengtiku.bean.greendao.BaseQuestionBean;
import com.zenreria.app.keweimengtiku.bean.greendao.ExamConfigBean;
import com.zenreria.app.keweimengtiku.bean.greendao.QuestionBean;

// Written in the form of greenDAO 3's generated code; keep in step with the entities.

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig baseQuestionBeanDaoConfig;
    private final DaoConfig examConfigBeanDaoConfig;
    private final DaoConfig questionBeanDaoConfig;

    private final BaseQuestionBeanDao baseQuestionBeanDao;
    private final ExamConfigBeanDao examConfigBeanDao;
    private final QuestionBeanDao questionBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope keeps the scope on this session's own config, so two
        // sessions from the same master do not share cached entities through the map's entries.
        baseQuestionBeanDaoConfig = daoConfigMap.get(BaseQuestionBeanDao.class).clone();
        baseQuestionBeanDaoConfig.initIdentityScope(type);

        examConfigBeanDaoConfig = daoConfigMap.get(ExamConfigBeanDao.class).clone();
        examConfigBeanDaoConfig.initIdentityScope(type);

        questionBeanDaoConfig = daoConfigMap.get(QuestionBeanDao.class).clone();
        questionBeanDaoConfig.initIdentityScope(type);

        // Each DAO takes the identity scope from the config it is given when it is built, so the
        // initIdentityScope calls above must come first.
        baseQuestionBeanDao = new BaseQuestionBeanDao(baseQuestionBeanDaoConfig, this);
        examConfigBeanDao = new ExamConfigBeanDao(examConfigBeanDaoConfig, this);
        questionBeanDao = new QuestionBeanDao(questionBeanDaoConfig, this);

        // Keying by entity class lets the session's generic methods, such as insert or load, find
        // the right DAO from the object passed in.
        registerDao(BaseQuestionBean.class, baseQuestionBeanDao);
        registerDao(ExamConfigBean.class, examConfigBeanDao);
        registerDao(QuestionBean.class, questionBeanDao);
    }
    
    /**
     * Only cached objects are dropped and the rows stay as they are; later loads build fresh
     * entities from the cursor.
     */
    public void clear() {
        baseQuestionBeanDaoConfig.clearIdentityScope();
        examConfigBeanDaoConfig.clearIdentityScope();
        questionBeanDaoConfig.clearIdentityScope();
    }

    public BaseQuestionBeanDao getBaseQuestionBeanDao() {
        return baseQuestionBeanDao;
    }

    public ExamConfigBeanDao getExamConfigBeanDao() {
        return examConfigBeanDao;
    }

    public QuestionBeanDao getQuestionBeanDao() {
        return questionBeanDao;
    }

}

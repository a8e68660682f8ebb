package com.vivo.vhome.mentalHealth.bean;

import com.vivo.vhome.sql.greendao.DaoSession;
import com.vivo.vhome.sql.greendao.ExamTypeDao;
import com.vivo.vhome.sql.greendao.MentalStateDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * @des 测试类型表
 */

public class ExamType {
    private Long id;
    private long testPaperId;     //测试类型ID
    private int testPaperType;    //类型
    private String testPaperName;   //类型名称
    private List<MentalState> mentalState;
    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ExamTypeDao myDao;

    public ExamType(Long id, long testPaperId, int testPaperType, String testPaperName) {
        this.id = id;
        this.testPaperId = testPaperId;
        this.testPaperType = testPaperType;
        this.testPaperName = testPaperName;
    }

    public ExamType() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getTestPaperId() {
        return testPaperId;
    }

    public void setTestPaperId(long testPaperId) {
        this.testPaperId = testPaperId;
    }

    public int getTestPaperType() {
        return testPaperType;
    }

    public void setTestPaperType(int testPaperType) {
        this.testPaperType = testPaperType;
    }

    public String getTestPaperName() {
        return testPaperName;
    }

    public void setTestPaperName(String testPaperName) {
        this.testPaperName = testPaperName;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<MentalState> getMentalState() {
        // The query runs outside the lock. The result is kept only if no other thread has stored a
        // list first, so every caller gets the same list.
        if (mentalState == null) {
            final DaoSession daoSession = this.daoSession;
            // Thrown when __setDaoSession was never called with a session, as for an instance made
            // only by a constructor.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MentalStateDao targetDao = daoSession.getMentalStateDao();
            // Keyed on this entity's id, not on testPaperId; a null id is passed through as is.
            List<MentalState> mentalStateNew = targetDao
                    ._queryExamType_MentalState(id);
            synchronized (this) {
                if (mentalState == null) {
                    mentalState = mentalStateNew;
                }
            }
        }
        return mentalState;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetMentalState() {
        // Synchronized to match the guarded assignment in getMentalState. The next get queries
        // again.
        mentalState = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // delete, refresh and update all need myDao, which only __setDaoSession sets.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity. myDao becomes null, so later delete, refresh and
        // update throw.
        myDao = daoSession != null ? daoSession.getExamTypeDao() : null;
    }
}

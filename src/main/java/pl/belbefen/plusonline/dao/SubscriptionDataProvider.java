/*
 * Reads stored subscriptions and reshapes them for callers, as a list of numbers or a map from
 * owner to number. setupDao takes the SubscriptionEntity DAO from the shared DBHelper, registering
 * the helper first if needed.
 */
package pl.belbefen.plusonline.dao;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.belbefen.plusonline.entity.SubscriptionEntity;

public class SubscriptionDataProvider extends BaseDataProvider<SubscriptionEntity> {
    private static final String TAG = "SubscriptionDataProvider";

    public SubscriptionDataProvider(Context context) {
        super(context);
    }

    /**
     * Returns one number for each stored row, in the order getAll gives them; an empty table gives
     * an empty list.
     */
    public List<String> getAllAsString() throws SQLException {
        List<SubscriptionEntity> list = getAll();
        List<String> resultList = new ArrayList<String>();
        for (SubscriptionEntity e : list) {
        	resultList.add(e.getMsisdn());
        }
        return resultList;
    }
    
    /**
     * Maps each owner to a number. If two rows share an owner, only the number of the later one is
     * kept, so the map can have fewer entries than there are rows.
     */
    public Map<String,String> getAllWithOwner() throws SQLException {
        List<SubscriptionEntity> list = getAll();
        Map<String,String> resultMap = new HashMap<String, String>();
        for (SubscriptionEntity e : list) {
        	resultMap.put(e.getOwner(), e.getMsisdn());
        }
        
        return resultMap;        
    }

    @Override
    protected Dao<SubscriptionEntity, Long> setupDao() {
        Dao<SubscriptionEntity, Long> dao = null;

        try {
            DaoHelper.setOpenHelper(context, DBHelper.class);
            dao = DaoHelper.getDao(SubscriptionEntity.class);
        } catch (SQLException ex) {
            Log.e(TAG, ex.getMessage(), ex);
        }

        return dao;
    }
}

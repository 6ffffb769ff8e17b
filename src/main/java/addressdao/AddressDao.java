/*
 * Declares the Room queries on the Address table: read every saved address, and insert, update or
 * delete one DeliveryAddress row by its id.
 */
package addressdao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import app.address.DeliveryAddress;

@Dao
public interface AddressDao {
    @Query("SELECT * FROM Address")
    List<DeliveryAddress> getAll();

    @Insert
    long insert(DeliveryAddress address);

    @Update
    void update(DeliveryAddress address);

    @Delete
    void delete(DeliveryAddress address);
}

/*
 * Room's interface for the Notification table: getNotifications lists one type, highest id first,
 * and insert adds a row and returns its new row id.
 */
package notificationdao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.veldedor.persistentroomdata.notification.Notification;

import java.util.List;

@Dao
public interface NotificationDao {
    @Query("SELECT * FROM Notification WHERE notification_type = :notificationType ORDER BY id DESC")
    List<Notification> getNotifications(int notificationType);

    @Insert
    long insert(Notification notification);
}

// Stand-in for BadgeView 1.1: a count badge bound to a target view.
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {

    Badge bindTarget(View targetView);

    /** A positive number is shown (above 99 as "99+"), a negative one as a plain dot, 0 hides the badge. */
    Badge setBadgeNumber(int badgeNumber);

    int getBadgeNumber();

    /** Moves the badge in from the target's top end corner by the same amount on both axes. */
    Badge setGravityOffset(float offset, boolean isDpValue);

    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    /** Space between the number and the edge of its round background. */
    Badge setBadgePadding(float padding, boolean isDpValue);
}

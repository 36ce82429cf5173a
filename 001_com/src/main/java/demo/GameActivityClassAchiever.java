package demo;

import com.norvarel.framework.core.service.QkServiceDeclare;
import com.quaveza.gcenter.sdk.interfaces.IGCenterGameActivityClassAchiever;

/**
 * Names the game's activity, which the SDK's splash opens.
 */
@QkServiceDeclare(api = IGCenterGameActivityClassAchiever.class, singleton = true)
public class GameActivityClassAchiever implements IGCenterGameActivityClassAchiever {

    @Override
    public Class<?> currentClass() {
        return MainActivity.class;
    }
}

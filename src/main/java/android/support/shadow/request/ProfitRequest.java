package android.support.shadow.request;

import android.support.shadow.interfaces.AdService;
import com.base.business.http.ServiceFactory;
import com.base.lib.common.network.dispatcher.BaseRequest;
import com.base.lib.common.network.dispatcher.IRequest;

public abstract class ProfitRequest extends BaseRequest {

    public static AdService adService = ServiceFactory.createService(AdService.class);

    public ProfitRequest() {
        super("profit", IRequest.Priority.NORMAL);
    }
}

package com.peltalia.mycity.viewmodel;

import com.peltalia.mycity.service.model.news.NewsResponse;
import java.util.List;

/**
 * Result of a news request (NewsUpdateController).
 */
public interface NewsUpdateCallback {
    void onSuccess(List<NewsResponse> newsResponses);

    void onFailure(String message);
}

/*
 * Fetches knowledge-base data: the topic list, one topic's articles, one article's content, and a
 * text search. Each method first requires a callback and throws if it is missing, then validates
 * its id or query. Bad input is not thrown but handed to callback.onFailed with a specific error
 * code, and no request is made. Valid calls build a relative URL and choose between the two
 * inherited endpoint builders by BeldabexCore.isUserAuthenticated(), which is read on every call,
 * so the same method works before and after sign-in.
 */
package com.beldabex.android.core.services;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.InvalidDataException;
import com.beldabex.android.core.exceptions.NullDataFoundException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.ArticleContent;
import com.beldabex.android.core.model.ArticleSearchResponse;
import com.beldabex.android.core.model.KBArticles;
import com.beldabex.android.core.util.CommonCodes;
import com.beldabex.android.core.util.CommonUtils;
import com.beldabex.android.core.webservice.WebserviceHelper;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Knowledge-base calls. Each uses the auth-token endpoint when BeldabexCore reports an authenticated
 * user. Otherwise it falls back to the header-only endpoint, which takes no Activity.
 */
public class KbService extends WebserviceHelper {

    private static final String TAG = KbService.class.getSimpleName();
    /**
     * Shared holder, reassigned on each failure before it is thrown or passed to the callback;
     * nothing reads it later.
     */
    private NullDataFoundException nullDataFoundException;
    /**
     * Holds the last short-query failure; only searchKbArticles sets it.
     */
    private InvalidDataException invalidDataException;

    /**
     * fetch Knowledge Base Topics
     * @param activity
     * @throws NullDataFoundException
     */
    public void fetchKbTopics(Activity activity, Callback<List<KBArticles>> callback) throws BeldabexException {
        Log.i(TAG, "fetchKbTopics: fetching KB Topics... ");
        // A missing callback is thrown rather than reported, because there is no listener to
        // report it to.
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }
        // The topic list has no argument to validate, so the only branch is authenticated versus
        // header-only.
        if(BeldabexCore.isUserAuthenticated()) {
            executeWebservice(activity, createEndPointWithAuthTokenHeader(TopicEndpoints.class).getTopicList(), callback);
        } else {
            executeWebservice(createEndPointWithHeader(TopicEndpoints.class).getTopicList(), callback);
        }
    }

    /**
     * fetch Knowledge Base Topic Articles List
     * @param activity
     * @param topicId : TopicId
     * @throws NullDataFoundException
     */
    public void fetchKbArticles(Activity activity, String topicId,  Callback<KBArticles> callback) throws BeldabexException {
        Log.i(TAG, "fetchKbArticles: fetching KB Articles... "+ " topicId: " + topicId);
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }

        // A blank topic id goes to onFailed and the method returns normally, so callers must
        // handle both thrown exceptions and callback failures.
        if (CommonUtils.checkIsEmpty(topicId)) {
            nullDataFoundException = new NullDataFoundException("topicId is null/empty");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_KB_ARTICLES_FETCH_TOPIC_ID_EMPTY);
            callback.onFailed(nullDataFoundException);
        } else {
            // The topic id is appended as given, so topic 12 requests
            // servicedesk/api/v1/kb/topic/12.
            String url = "servicedesk/api/v1/kb/topic/" + topicId;
            if(BeldabexCore.isUserAuthenticated()) {
                executeWebservice(activity, createEndPointWithAuthTokenHeader(TopicListEndpoints.class).getTopicArticleList(url), callback);
            } else {
                executeWebservice(createEndPointWithHeader(TopicListEndpoints.class).getTopicArticleList(url), callback);
            }
        }
    }

    /**
     * fetch Knowledge Base Article Content
     * @param activity
     * @param articleId : ArticleId
     * @throws NullDataFoundException
     */
    public void fetchArticleContent(Activity activity, String articleId,  Callback<ArticleContent> callback) throws BeldabexException {
        Log.i(TAG, "fetchArticleContent: fetching article content...  articleId: " + articleId);
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }

        if (CommonUtils.checkIsEmpty(articleId)) {
            nullDataFoundException = new NullDataFoundException("articleId is null/empty");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_KB_ARTICLE_DESC_FETCH_ARTICLE_ID_EMPTY);
            callback.onFailed(nullDataFoundException);
        } else {
            // The v2=true flag is part of the string given to @Url, so article 7 requests
            // servicedesk/api/v1/kb/article/7?v2=true.
            String url = "servicedesk/api/v1/kb/article/" + articleId +"?v2=true";
            if(BeldabexCore.isUserAuthenticated()) {
                executeWebservice(activity, createEndPointWithAuthTokenHeader(TopicDescEndpoints.class).getTopicDesc(url), callback);
            } else {
                executeWebservice(createEndPointWithHeader(TopicDescEndpoints.class).getTopicDesc(url), callback);
            }

        }
    }

    /**
     * Search Knowledge Base Articles
     * @param activity
     * @param query : SearchQuery
     * @throws NullDataFoundException
     */
    public void searchKbArticles(Activity activity, String query,  Callback<List<ArticleSearchResponse>> callback) throws BeldabexException {
        Log.i(TAG, "searchKbArticles: searching KB Articles...  query: " + query);
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }

        // The || short-circuits, so length() runs only once checkIsEmpty reports the query as
        // non-empty. Length counts UTF-16 chars: "a" fails with
        // ERRORCODE_KB_ARTICLES_SEARCH_INVALID_QUERY, while "vp" passes.
        if (CommonUtils.checkIsEmpty(query) || query.length() < 2) {
            invalidDataException = new InvalidDataException("search query must be of 2 characters atleast");
            invalidDataException.setErrorCode(CommonCodes.ERRORCODE_KB_ARTICLES_SEARCH_INVALID_QUERY);
            callback.onFailed(invalidDataException);
        } else {
            // The query is URL-encoded before it is appended.
            String url = "servicedesk/api/v1/search/kb?q=" + Uri.encode(query);
            // With query "wi fi", Uri.encode turns the space into %20, giving
            // servicedesk/api/v1/search/kb?q=wi%20fi.
            if(BeldabexCore.isUserAuthenticated()) {
                executeWebservice(activity, createEndPointWithAuthTokenHeader(KbSearchEndpoints.class).getSearchArticleList(url), callback);
            } else {
                executeWebservice(createEndPointWithHeader(KbSearchEndpoints.class).getSearchArticleList(url), callback);
            }
        }
    }

    private interface TopicEndpoints {
        @GET("servicedesk/api/v1/kb/topic/")
        Call<List<KBArticles>> getTopicList();
    }

    private interface TopicListEndpoints {
        @GET
        Call<KBArticles> getTopicArticleList(@Url String url);
    }

    private interface TopicDescEndpoints {
        @GET
        Call<ArticleContent> getTopicDesc(@Url String url);
    }

    private interface KbSearchEndpoints {
        @GET
        Call<List<ArticleSearchResponse>> getSearchArticleList(@Url String url);
    }
}

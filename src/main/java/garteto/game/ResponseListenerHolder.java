package garteto.game;

/**
 * Named by NewUserResponseHandler's unused field; it holds nothing.
 */
class ResponseListenerHolder
{
}

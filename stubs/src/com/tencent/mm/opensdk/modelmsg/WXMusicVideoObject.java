/* Stand-in for the WeChat OpenSDK (not served here): the share message members WXManager sets. */
package com.tencent.mm.opensdk.modelmsg;

public class WXMusicVideoObject implements WXMediaMessage.IMediaObject {
    public String musicUrl, musicDataUrl, songLyric, hdAlbumThumbFilePath, singerName, albumName, musicGenre, identification;
    public long issueDate;
    public int duration;
}

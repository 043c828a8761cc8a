// Finds the video and audio sources of the page and hands them to the browser
// (JsBridge.findSnifferResources, added to the page as umeJsBridge).
var zteSnifferModule = {
    start: function () {
        if (!window.umeJsBridge) {
            return;
        }
        var found = [];
        var media = document.querySelectorAll('video, audio, video source, audio source');
        for (var i = 0; i < media.length; i++) {
            var src = media[i].currentSrc || media[i].src;
            if (src && found.indexOf(src) < 0) {
                found.push(src);
            }
        }
        window.umeJsBridge.findSnifferResources(String(found.length), JSON.stringify(found));
    }
};

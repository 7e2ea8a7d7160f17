// 详情页脚本: Java 端调用 resizeFontSize, initLoadData, setCommentCount, setNightMode;
// 点击交给 imagelistner 和 newslistner 两个桥
function resizeFontSize(size) {
    $('#news-content').css('font-size', size + 'px');
}

function initLoadData(data) {
    var images = data.imageList || [];
    $('.img-box').each(function () {
        var box = $(this);
        var index = parseInt(box.attr('data-index'), 10);
        var key = box.attr('data-key');
        for (var i = 0; i < images.length; i++) {
            if (images[i].key === key) {
                box.empty().append($('<img>').attr('src', images[i].url).css({width: '100%', height: '100%'}));
                break;
            }
        }
        box.on('click', function () {
            imagelistner.openImage(index);
        });
    });
}

function setCommentCount(count) {
    $('.commentCount').text(count ? count : '');
}

function setNightMode(mode) {
    $('body').toggleClass('nightMode', mode == 1);
}

$(function () {
    $('.browse-origin').after(' <a href="javascript:void(0)" class="report">举报</a>');
    $('.browse-origin').on('click', function () {
        newslistner.origin();
    });
    $('.report').on('click', function () {
        newslistner.report();
    });
    $('.share-icon-list-app li').on('click', function () {
        newslistner.share(parseInt($(this).attr('data-type'), 10));
    });
    $('.comment-icon').on('click', function (e) {
        e.preventDefault();
        imagelistner.jumpToComment();
    });
});
